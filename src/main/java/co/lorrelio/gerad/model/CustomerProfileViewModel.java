/*
 * Holds a customer's profile fields and address list. Accessors such as getFirst_name and
 * getMobile read the same public fields under other names, and setMobile writes phoneNumber, so
 * getMobile returns that value.
 */
package co.lorrelio.gerad.model;

import java.util.List;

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

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getFirst_name() {
        return firstName;
    }

    public String getLast_name() {
        return lastName;
    }

    /**
     * True for a man: the server sends "true"/"false", sign-up sends the label.
     */
    public Boolean getGender() {
        // Never returns null: a null gender fails both tests and gives false, "TRUE" gives true
        // through the case-insensitive check, and the label must match exactly.
        return "true".equalsIgnoreCase(gender) || "مرد".equals(gender);
    }

    public String getMobile() {
        return phoneNumber;
    }

    public void setMobile(String mobile) {
        this.phoneNumber = mobile;
    }
}
