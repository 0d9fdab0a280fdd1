package co.lorrelio.gerad.model;

/**
 * Holds one SKU text row of a product with its codes, prices, image id and mojodi.
 */
public class ProductSkuViewModel {
    public int langId;
    public String textStdCode;
    public String textType;
    public String textDes;
    public int productCode;
    public int productCodeRef;
    public int orginalPrice;
    public int salePrice;
    public int imageID;
    public int mojodi;

}
