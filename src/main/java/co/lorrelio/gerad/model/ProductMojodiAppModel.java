package co.lorrelio.gerad.model;

/**
 * Pairs a product code with its mojodi value.
 */
public class ProductMojodiAppModel {
    public int procode;
    public int mojodi;
}
