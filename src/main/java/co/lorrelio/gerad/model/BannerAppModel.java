/*
 * Describes one banner: a numeric and a text type, three notes, a link and two image addresses. It
 * is Serializable for Java serialization.
 */
package co.lorrelio.gerad.model;

import java.io.Serializable;

public class BannerAppModel implements Serializable {

    public int bannerTypeID;
    public String bannerType;
    public String note1;
    public String note2;
    public String note3;
    public String link;
    public String image1Address;
    public String image2Address;

}
