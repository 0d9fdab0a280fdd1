/*
 * Plain public-field record for one reference entry on a slide, holding button, text and styling
 * values with no behavior.
 */
package co.lorrelio.gerad.model;

public class SlideShowRefViewModel {

    public int refSerial;
    public boolean isButton;
    public String buttonLink;
    public boolean isText;
    public String note;
    public String color;
    public String backColor;
    public String size;
    public int radif;
}
