package co.lorrelio.gerad.model;

/**
 * Holds one place as a numeric code and its text.
 */
public class PlaceAppModel {

    public int code;
    public String des;

}
