/*
 * Holds one factor line: price, count, tedad, product code and text, size, color, total, row keys,
 * and cancel and accept flags.
 */
package co.lorrelio.gerad.model;

public class Factor_Ref1ViewModel {

    public double price;
    public int count;
    public int proCode;
    public String des;
    public String size;
    public String color;
    public double tedad;
    public double totalPrice;
    public int refSerial;
    public int radif;
    public boolean isCancel;
    public boolean isAccept;
    
}
