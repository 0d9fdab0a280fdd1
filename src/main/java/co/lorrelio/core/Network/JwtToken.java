package co.lorrelio.core.Network;

/**
 * The token server's answer to a password or refresh grant, as parsed by Gson.
 */
public class JwtToken {
    String access_token;
    String token_type;
    long expires_in;
    String refresh_token;
    String userName;
}
