package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds the full detail of one product: codes, style, dates, prices and discount as numbers and
 * HTML strings, and counters. It also has type, size and user type texts, mojodi, and lists of
 * images, other colors, SKU rows, tags, descriptions, full descriptions and categories.
 */
public class  ProductDetailsAppModel {
    public int productCode;
    public String creativityCode;
    public int parentProductCode;
    public int parentCode;
    public int styleCode;
    public String styleDes;
    public String creationDate;
    public boolean isNew;
    public String isNewHtml;
    public int orginalPrice;
    public int salePrice;
    public String salePriceHtml;
    public double disCount;
    public String disCountHtml;
    public boolean isSale;
    public boolean isFavorite;
    public int likedCounter;
    public int visitCounter;
    public int saleCounter;
    public String brandimgHtml;
    public String brandimgHtmlSportland;
    public String productType;
    public String productSize;
    public String userType;
    public int collectionCode;
    public String productInfoDes;

    public int mojodi;

    /**
     * Each list element type carries its own productCode, so its rows can be matched back to a
     * product.
     */
    public List<ProductImagesViewModel> productImages;
    public List<ProductOtherColorViewModel> productOtherColor;
    public List<ProductSkuViewModel> productInfo;
    public List<ProductTagViewModel> productTag;
    public List<ProductDesViewModel> productDes;
    public List<ProductFullDesViewModel> productFullDes;
    public List<ProductCategoryViewModel> productCategories;

}
