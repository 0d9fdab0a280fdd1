/*
 * Part of the stand-in shop server (see ShopServer): the users, seeded from users.json, and the
 * token endpoint. Empty credentials get a guest token; a bearer token names its user on later calls.
 */
package shop;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Users {

    public static class User {
        public String userId, userName, password, firstName, lastName, gender, email, phoneNumber;
        public String customerClubCode, clubPassword, clubCard;
        public boolean phoneConfirmed;
        public int credit;
        /** Codes of the user's favourite products. */
        public final Set<Integer> favourites = new LinkedHashSet<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    /** Access and refresh tokens; a guest's token maps to null. */
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();

    Users(ShopServer server) {
        List<User> seed = ShopServer.GSON.fromJson(ShopServer.seed("users.json").get("users"),
                new com.google.gson.reflect.TypeToken<List<User>>() { }.getType());
        for (User user : seed) users.put(user.userName, user);
        server.route("token", this::token);
        server.route("v1.0/account/findUserProfileById", call -> ShopServer.ok(profile(call.user)));
    }

    /** What the app knows of a user (a guest has no profile). */
    static Map<String, Object> profile(User user) {
        if (user == null) return null;
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userId", user.userId);
        profile.put("customerClubCode", user.customerClubCode);
        profile.put("username", user.userName);
        profile.put("firstName", user.firstName);
        profile.put("lastName", user.lastName);
        profile.put("phoneNumber", user.phoneNumber);
        profile.put("gender", user.gender);
        profile.put("isPhone", user.phoneConfirmed);
        profile.put("email", user.email);
        return profile;
    }

    public User byToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /** A user by user name, mobile or email. */
    public User find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User user : users.values())
            if (name.equalsIgnoreCase(user.userName) || name.equals(user.phoneNumber) || name.equalsIgnoreCase(user.email))
                return user;
        return null;
    }

    public void add(User user) {
        users.put(user.userName, user);
    }

    private Object token(ShopServer.Call call) {
        User user;
        if ("refresh_token".equals(call.param("grant_type"))) {
            String refresh = call.param("refresh_token");
            if (refresh == null || !refreshTokens.containsKey(refresh)) return refuse(call, "invalid_grant", "The refresh token is invalid.");
            user = refreshTokens.remove(refresh);
        } else {
            String name = call.param("username"), password = call.param("password");
            if ((name == null || name.isEmpty()) && (password == null || password.isEmpty())) {
                user = null;
            } else {
                user = find(name);
                if (user == null || !user.password.equals(password))
                    return refuse(call, "invalid_grant", "The user name or password is incorrect.");
            }
        }
        return issue(user);
    }

    private Map<String, Object> issue(User user) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", access);
        token.put("token_type", "bearer");
        token.put("expires_in", 86400);
        token.put("refresh_token", refresh);
        token.put("userName", user == null ? "" : user.userName);
        return token;
    }

    static Map<String, Object> refuse(ShopServer.Call call, String error, String description) {
        call.status(400);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        return body;
    }
}
