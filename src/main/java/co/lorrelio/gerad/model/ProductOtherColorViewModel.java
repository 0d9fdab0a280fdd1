package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds another color of a product: code, three image addresses, priority, texts and prices. Its
 * image ids appear both as two ints and as a list.
 */
public class ProductOtherColorViewModel {
    public int productCode;
    public String imageAddress;
    private String _imageAddress;

    public String imageAddressLarge;
    public String imageAddressZoom;
    public int priority;
    public String productDes;
    public String productcolorDes;
    public int orginalPrice;
    public int salePrice;
    public int imageID1;
    public int imageID2;
    public List<Integer> imageID;

}
