/*
 * Holds one bon row of a factor: type, number, price and date.
 */
package co.lorrelio.gerad.model;

public class Factor_Ref2ViewModel {

    public int refSerial;
    public int radif;
    public long bon_type;
    public double bon_no;
    public double bon_price;
    public String bon_date;

}
