/*
 * Holds one order line: product code and text, color, size, image address, tedad, and prices as
 * long.
 */
package co.lorrelio.gerad.model;

public class CustomerOrdersDetailsAppModel {
    public int proCode;
    public String proDes;
    public String color;
    public String size;
    public String imageAddress;

    public int tedad;
    public long price;
    public long totalPrice;

}
