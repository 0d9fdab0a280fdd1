/*
 * Holds one past order: date text, serial, used credit, payment type text, product total, tax,
 * discount, payment, final and cancel flags, and line items.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class CustomerOrdersAppModel  {

    public String date;
    public int serial;
    public int usedCredit;
    public String paymentTypeDes;
    public double totalPro;
    public double tax;
    public double disCount;
    public double payment;
    public boolean isFinal;
    public boolean isCancel;
    public List<CustomerOrdersDetailsAppModel> details;

}
