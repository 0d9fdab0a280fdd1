package co.lorrelio.gerad.model;

import java.util.List;

/**
 * Holds invoice input: customer serial and mobile, credit payment, item rows, and vouchers given
 * as CreditViewModel records.
 */
public class InvoiceParameterViewModel {

    public int customerSerial;
    public String customerMobile;

    public int creditPayment;
    public List<InvoiceItemViewModel> invoiceItems;
    public List<CreditViewModel> vouchers;

}
