/*
 * Holds one customer credit record with codes, type texts, price, expiry text and used flag;
 * Serializable.
 */
package co.lorrelio.gerad.model;

import java.io.Serializable;

public class CreditViewModel  implements Serializable {
    public String ser ;
    public String customerCode;
    public double etebarSerial;
    public String expireDate;
    public int etebarCode;
    public String etebarType;
    public String etebarTypeDes;
    public int etebarPrice;
    public boolean isUsed;

}
