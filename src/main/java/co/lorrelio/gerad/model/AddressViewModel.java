/*
 * Holds one user address as public fields: owner id, default flag, name, row number, state and
 * city codes with texts, address, postal and phone values, and names.
 */
package co.lorrelio.gerad.model;

public class AddressViewModel {

    public String userID;
    public boolean isDefaultAddress;
    public String addressName;
    public int rowNo;
    public String stateCode;
    public String stateDes;
    public String cityCode;
    public String cityDes;
    public String address;
    public String zipCode;
    public String phone;
    public String firstName;
    public String lastName;

}
