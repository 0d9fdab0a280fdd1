package co.lorrelio.gerad.model;

/**
 * Carries a password reset as a token, user name and new password in private strings with plain
 * accessors. Each field starts as an empty string, not null, until a setter stores another value.
 */
public class ResetPasswordAppModel {
    private String Token = "";
    private String UserName = "";
    private String Password = "";

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }
}
