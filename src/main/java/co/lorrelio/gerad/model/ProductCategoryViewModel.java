package co.lorrelio.gerad.model;

/**
 * Links a product code to a menu, site, language and category URL.
 */
public class ProductCategoryViewModel {
    public int langId;
    public int menuID;
    public int siteId;
    public int productCode;
    public String categoryUrl;
}
