package co.lorrelio.gerad.model;

/**
 * Holds a product code and creativityCode, as used by invoice rows.
 */
public class Product {
    public int productCode;
    public String creativityCode;
}
