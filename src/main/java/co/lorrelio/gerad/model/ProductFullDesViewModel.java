package co.lorrelio.gerad.model;

/**
 * Holds one description row of a product for a language, with priority and ref keys.
 */
public class ProductFullDesViewModel {

    public int refSerial;
    public int radif;
    public int refRadif;
    public int priority;
    public int productCode;
    public int langId;
    public String description;

}
