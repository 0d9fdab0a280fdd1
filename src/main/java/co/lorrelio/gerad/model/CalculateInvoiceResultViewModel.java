/*
 * Holds a computed invoice: item rows, product total, tax, total discount, amount to pay, and the
 * promotion's text and serial.
 */
package co.lorrelio.gerad.model;

import java.util.List;

public class CalculateInvoiceResultViewModel {
    public List<InvoiceItemViewModel> invoiceItems;
    public double totalPro;
    public double tax;
    public double totalDiscount;
    public double totalPayment;
    public String promotionDes;
    public int promotionSerial;

}
