package co.lorrelio.gerad.model;

/**
 * Holds one filter item as a key and value string pair.
 */
public class FilterAttributesItems {
    public String value;
    public String key;
}
