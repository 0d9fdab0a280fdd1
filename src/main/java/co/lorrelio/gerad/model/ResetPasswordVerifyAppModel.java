package co.lorrelio.gerad.model;

/**
 * Carries a user name and token for a reset check; both fields start as empty strings, not null.
 */
public class ResetPasswordVerifyAppModel {
    private String UserName = "";
    private String Token = "";

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
