package co.lorrelio.gerad.model;

/**
 * Holds one invoice row: unit and total label and sale prices as long, qty, sale percent, cash and
 * credit discounts, grade and product.
 */
public class InvoiceItemViewModel {

    public int radif;
    public long unitLabelPrice;
    public long unitSalePrice;
    public long totalSalePrice;
    public long totalLabelPrice;
    public int qty;
    public int salePercent;
    public long cashDiscount;
    public long creditDiscount;
    public int productGrade;
    public Product product;

}
