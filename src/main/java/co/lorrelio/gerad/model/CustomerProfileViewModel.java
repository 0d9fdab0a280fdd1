package co.lorrelio.gerad.model;

import java.util.List;

/**
 * addressList starts null rather than empty; isPhone is false unless set.
 */
public class CustomerProfileViewModel {

    public String userId;
    public String customerClubCode;
    public String username;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String gender;
    public String birthdate;
    public String stateCode;
    public String cityCode;
    public String password;
    public boolean isPhone;
    public String email;

    public List<UserAddressesViewModel> addressList;

}
