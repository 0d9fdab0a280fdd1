/*
 * Holds the username, password, app key and grant type for the password grant. Only the username
 * and password can be read back; the app key and grant type are set-only.
 */
package co.lorrelio.gerad.model;

/**
 * Credentials for the token server's password grant. Username and password start as null.
 */
public class User {
    private String username;
    private String password;
    private String appKey;
    private String grant_type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}
