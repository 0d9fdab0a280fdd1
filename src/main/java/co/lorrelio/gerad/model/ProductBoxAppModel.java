package co.lorrelio.gerad.model;

/**
 * Holds a product summary: code, text, images string, original and sale prices, discount and sale
 * flag.
 */
public class ProductBoxAppModel {
    public int productCode;
    public String productDes;
    public String productImages;

    public int orginalPrice;
    public int salePrice;
    public double disCount;
    public boolean isSale;

}
