/*
 * Holds one cart entry; a new one starts with qty 1 and a null error.
 */
package co.lorrelio.gerad.model;

public class CartProductAppModel {
    public ProductBoxAppModel product;
    public int qty=1;
    public String color;
    public String size;
    public int mojodi;

    public String error=null;
}
