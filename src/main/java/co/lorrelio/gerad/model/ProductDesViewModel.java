package co.lorrelio.gerad.model;

/**
 * Holds a product's description text for one language id.
 */
public class ProductDesViewModel {

    public int productCode;
    public int langId;
    public String proDes;
}
