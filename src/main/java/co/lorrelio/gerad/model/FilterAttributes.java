package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds one filter group: type, its text, sort order and key-value items.
 */
public class FilterAttributes {
    public String type;
    public String typeDes;
    public int orderBy;
    public List<FilterAttributesItems> items;
}
