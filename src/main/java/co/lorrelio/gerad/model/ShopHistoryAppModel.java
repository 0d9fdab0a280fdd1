/*
 * Holds one shop transaction: shop name, type, serial and date strings, its detail rows, and money
 * totals. It implements Serializable, and the default list and the detail type are serializable
 * too, so the whole record can be serialized as long as any list given to setDetails also is. The
 * amounts are boxed Double, so unlike the detail rows they can be set to null.
 */
package co.lorrelio.gerad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopHistoryAppModel implements Serializable {

    private String shopName;
    private String tranType;
    private int serial;
    private String tranDate;
    /**
     * Handed out and replaced by reference: getDetails returns this same list, so callers that add
     * to it change the record directly.
     */
    private List<ShopHistoryDetailAppModel> details;

    private Double totalPrice;
    private Double totalPriceReal;

    private Double bonSale;
    private Double creditPayment;
    private Double userPayment;

    /**
     * Every field starts non-null: empty strings, serial 0, an empty ArrayList and 0.0 amounts, so
     * a fresh record can be read without null checks.
     */
    public ShopHistoryAppModel() {
        shopName = "";
        tranType = "";
        serial = 0;
        tranDate = "";
        details = new ArrayList<>();
        totalPrice = 0.0;
        totalPriceReal = 0.0;
        bonSale = 0.0;
        creditPayment = 0.0;
        userPayment = 0.0;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public List<ShopHistoryDetailAppModel> getDetails() {
        return details;
    }

    /**
     * Stores the given list as is; passing null makes getDetails return null.
     */
    public void setDetails(List<ShopHistoryDetailAppModel> details) {
        this.details = details;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getTotalPriceReal() {
        return totalPriceReal;
    }

    public void setTotalPriceReal(Double totalPriceReal) {
        this.totalPriceReal = totalPriceReal;
    }

    public Double getBonSale() {
        return bonSale;
    }

    public void setBonSale(Double bonSale) {
        this.bonSale = bonSale;
    }

    public Double getCreditPayment() {
        return creditPayment;
    }

    public void setCreditPayment(Double creditPayment) {
        this.creditPayment = creditPayment;
    }

    public Double getUserPayment() {
        return userPayment;
    }

    public void setUserPayment(Double userPayment) {
        this.userPayment = userPayment;
    }
}
