/*
 * Public-field pair of a numeric shop code and its display name.
 */
package co.lorrelio.gerad.model;

public class StoreAppModel {

    public int shopCode;
    public String shopName;
}
