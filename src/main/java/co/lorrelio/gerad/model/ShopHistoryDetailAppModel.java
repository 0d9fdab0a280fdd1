/*
 * Holds one item row of a shop transaction, with codes, counts, price, discount, tax and
 * descriptive strings. It is Serializable so it can be serialized together with the list that
 * ShopHistoryAppModel keeps. The price fields are primitive doubles that default to 0.0 and cannot
 * be null. No method derives one from another, so whoever fills the row must keep totalPrice,
 * discount, totalPriceReal and tax consistent.
 */
package co.lorrelio.gerad.model;

import java.io.Serializable;

public class ShopHistoryDetailAppModel implements Serializable {

    private int radif;
    private int proCode;
    private int tedad;
    private double totalPrice;
    private double discount;
    private double totalPriceReal;
    private String color;
    private String zize;
    private String ProDes;
    private String proType;
    private double tax;

    /**
     * Numbers start at zero and strings start empty, so the getters never return null until a
     * setter passes one.
     */
    public ShopHistoryDetailAppModel() {
        radif = 0;
        proCode = 0;
        tedad = 0;
        totalPrice = 0.0;
        discount = 0.0;
        totalPriceReal = 0.0;
        color = "";
        zize = "";
        ProDes = "";
        proType = "";
        tax = 0.0;
    }

    public int getRadif() {
        return radif;
    }

    public void setRadif(int radif) {
        this.radif = radif;
    }

    public int getProCode() {
        return proCode;
    }

    public void setProCode(int proCode) {
        this.proCode = proCode;
    }

    public int getTedad() {
        return tedad;
    }

    public void setTedad(int tedad) {
        this.tedad = tedad;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotalPriceReal() {
        return totalPriceReal;
    }

    public void setTotalPriceReal(double totalPriceReal) {
        this.totalPriceReal = totalPriceReal;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getZize() {
        return zize;
    }

    public void setZize(String zize) {
        this.zize = zize;
    }

    public String getProDes() {
        return ProDes;
    }

    /**
     * The field ProDes differs from the parameter proDes only by case, so the bare name already
     * means the field and needs no this.
     */
    public void setProDes(String proDes) {
        ProDes = proDes;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
