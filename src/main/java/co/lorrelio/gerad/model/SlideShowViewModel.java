/*
 * Public-field record for one slide: serial, template, background image data and its list of
 * SlideShowRefViewModel entries.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class SlideShowViewModel {

    public int serial;
    public int templateID;
    private String _imageBackgroundAddress;
    public String imageBackgroundAddress;
    public String imageLink;
    public String imageBackgroundAlt;
    public List<SlideShowRefViewModel> slideRef;
}
