package co.lorrelio.gerad.model;

/**
 * Holds one product image: id, size, address, active type, product code and radif.
 */
public class ProductImagesViewModel {

    public int imageID;
    public int imageSize;
    public String imageAddress;
    private String _imageAddress;

    public int activeType;
    public int productCode;
    public int radif;

}
