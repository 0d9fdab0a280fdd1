package co.lorrelio.gerad.model;

import java.io.Serializable;

/**
 * Holds sign-up input and club login fields and is Serializable. isApp starts true, while the
 * other flags start false unless set.
 */
public class RegisterAppModel implements Serializable {

    public boolean isApp = true;
    public boolean isPrivacy;
    public boolean receiveEmail;
    public String userName;
    public String password;
    public String email;
    public String firstName;
    public String lastName;
    public String gender;
    public boolean isClub;

    public String clubCustomerMob;
    public String clubCustomerPass;

}
