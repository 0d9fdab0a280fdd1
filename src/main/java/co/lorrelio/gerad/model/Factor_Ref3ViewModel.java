/*
 * Holds a factor's customer details (codes, name, jensiat, country, state and city ids, address,
 * postal code, mobile, email) and the receiver's name, phone and address.
 */
package co.lorrelio.gerad.model;

public class Factor_Ref3ViewModel {

    public int refSerial;
    public int cusCode;
    public String cusUserId;
    public String cusName;
    public String jensiat;
    public String country;
    public int state;
    public int city;
    public String address;
    public String postalCode;
    public String mob;
    public String email;
    public String receiverName;
    public String receiverTel;
    public String receiverAddress;

}
