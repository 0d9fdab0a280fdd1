/*
 * Holds one category node: its own and parent ids, site, ordering and level fields, and link, path
 * and menu texts. It also has a language id and flags for children, products, availability and
 * level edges, and is Serializable.
 */
package co.lorrelio.gerad.model;

import java.io.Serializable;

public class CategoryAppModel implements Serializable {

    public int nodeID;
    public int parentID;
    public int siteManagementID;
    public int radif;
    public int serial;
    public int levelIndex;
    public String nodeLink;
    public String nodeText;
    public String nodeKhCode;
    public String fullPath;
    public String categoryUrl;
    public String menuAddress;
    public int langId;
    public boolean hasChild;
    public boolean hasProduct;
    public boolean isAvailable;
    public boolean isFirstItemOfLevel;
    public boolean isLastItemOfLevel;
    public boolean closeCurrentLevel;

}
