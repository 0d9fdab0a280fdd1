/*
 * Public-field record for one saved user address: name, contact, postal data, city and state codes
 * with descriptions, and a row number.
 */
package co.lorrelio.gerad.model;

public class UserAddressesViewModel {

    public String addressName;
    public String firstName;
    public String lastName;
    public String phone;
    public String address;
    public String zipCode;
    public String cityCode;
    public String cityDes;
    public String stateCode;
    public String stateDes;
    public int rowNo;
}
