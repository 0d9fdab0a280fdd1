/*
 * Carries a password change as three private strings, the current password, the new one and its
 * confirmation, behind plain accessors.
 */
package co.lorrelio.gerad.model;

public class ChangePasswordAppModel {

    /**
     * Each field starts as an empty string, so a getter returns "" until its setter stores another
     * value, null included.
     */
    private String CurrentPassword = "";
    private String Password = "";
    private String PasswordConfirm = "";

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.CurrentPassword = currentPassword;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getPasswordConfirm() {
        return PasswordConfirm;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.PasswordConfirm = passwordConfirm;
    }

}
