package co.lorrelio.gerad.model;

/**
 * Holds a product's like and visit counters with a customer code.
 */
public class ProductStatusViewModel {

    public int productCode;
    public int likedCounter;
    public int visitCounter;
    public String customerCode;

}
