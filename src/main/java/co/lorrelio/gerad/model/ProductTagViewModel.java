package co.lorrelio.gerad.model;

/**
 * Holds one tag text of a product for a language id.
 */
public class ProductTagViewModel {

    public int langId;
    public int id;
    public int productCode;
    public String tagDes;

}
