/*
 * Holds a factor's payment and factor type codes, amounts, used credit, bank result and type, and
 * status flags.
 */
package co.lorrelio.gerad.model;

public class FactorViewModel {

    public int paymentType;
    public int factorType;
    public double totalPro;
    public double tax;
    public int usedCredit;
    public double discount;
    public double payment;
    public String bankResult;
    public int bankType;
    /**
     * An explicit false matches Java's default, so the flags without one also start false.
     */
    public boolean isFinal = false;
    public boolean userGIft;
    public boolean isCancel = false;
    public boolean isGift = false;
    public boolean hasFactor;
    public boolean accept_OnlinePayment = false;
    public boolean notAccept_OnlinePayment = false;
}
