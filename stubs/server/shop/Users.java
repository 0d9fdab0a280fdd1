/*
 * Part of the stand-in shop server (see ShopServer): the users, seeded from users.json, the token
 * endpoint and the account's sign-up, phone confirmation and password reset. Empty credentials get
 * a guest token; a bearer token names its user on later calls. Repeated wrong passwords lock an
 * account for a while. No SMS is sent: the codes are logged and kept here.
 */
package shop;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
        /** Wrong passwords in a row, and the end of a lock (epoch milliseconds). */
        public int failedLogins;
        public long lockedUntil;
    }

    /** Wrong passwords in a row that lock an account, and for how long. */
    static final int MAX_FAILURES = 5;
    static final long LOCK_MILLIS = 15 * 60_000;

    private final Map<String, User> users = new LinkedHashMap<>();
    /** Access and refresh tokens; a guest's token maps to null. */
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** Codes sent by SMS, by mobile, and password reset codes, by user name, not yet used. */
    private final Map<String, String> smsCodes = new HashMap<>(), resetCodes = new HashMap<>();
    private final Random random = new Random();

    Users(ShopServer server) {
        List<User> seed = ShopServer.GSON.fromJson(ShopServer.seed("users.json").get("users"),
                new com.google.gson.reflect.TypeToken<List<User>>() { }.getType());
        for (User user : seed) users.put(user.userName, user);
        server.route("token", this::token);
        server.route("v1.0/account/findUserProfileById", call -> ShopServer.ok(profile(call.user)));
        server.route("v1.0/account/register", this::register);
        server.route("v1.0/account/phoneNumberConfirmed", call -> {
            User user = find(call.param("userName"));
            return user == null ? unknown() : ShopServer.ok(user.phoneConfirmed);
        });
        server.route("v1.0/account/getPhoneNumberToken", call -> {
            User user = find(call.param("userName"));
            return user == null ? unknown() : ShopServer.ok(sendSms(user.phoneNumber));
        });
        server.route("v1.0/account/setPhoneConfirm", call -> {
            String mobile = text(call, "mobile_no");
            User user = find(mobile);
            if (user == null || !text(call, "security_code").equals(smsCodes.get(mobile))) return ShopServer.fail("کد تایید صحیح نمی باشد.");
            smsCodes.remove(mobile);
            user.phoneConfirmed = true;
            return ShopServer.ok(true);
        });
        server.route("v1.0/account/getResetPasswordToken", call -> {
            User user = find(call.param("userName"));
            if (user == null) return unknown();
            String code = newCode();
            resetCodes.put(user.userName, code);
            System.out.println("Password reset code for " + call.param("userName") + ": " + code);
            return ShopServer.ok(code);
        });
        server.route("v1.0/account/verifyResetPassword", call ->
                resetUser(call) == null ? ShopServer.fail("کد بازیابی صحیح نمی باشد.") : ShopServer.ok(true));
        server.route("v1.0/account/resetPassword", call -> {
            User user = resetUser(call);
            if (user == null) return ShopServer.fail("کد بازیابی صحیح نمی باشد.");
            if (text(call, "Password").length() < 4) return ShopServer.fail("رمز عبور باید دست کم ۴ حرف باشد.");
            resetCodes.remove(user.userName);
            user.password = text(call, "Password");
            user.failedLogins = 0;
            user.lockedUntil = 0;
            return ShopServer.ok(true);
        });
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

    /** The SMS code last sent to this mobile and not yet used, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The reset code last issued to the user of this name, mobile or email, or null. */
    public String resetCode(String name) {
        User user = find(name);
        return user == null ? null : resetCodes.get(user.userName);
    }

    /** A new user from the sign-up form; a mobile user is confirmed by the code sent to it. */
    private Object register(ShopServer.Call call) {
        User user = call.body(User.class);
        if (user.userName == null || find(user.userName) != null) return ShopServer.fail("این نام کاربری قبلا ثبت شده است.");
        boolean email = user.userName.contains("@");
        user.userId = "u" + (users.size() + 1);
        user.email = email ? user.userName : "";
        user.phoneNumber = email ? "" : user.userName;
        user.customerClubCode = "";
        user.clubPassword = user.clubCard = "-1";
        add(user);
        if (!email) sendSms(user.phoneNumber);
        return ShopServer.ok(true);
    }

    /** Sends the pending code again, or a new one; the stand-in logs it instead of an SMS. */
    private String sendSms(String mobile) {
        String code = smsCodes.computeIfAbsent(mobile, m -> newCode());
        System.out.println("SMS to " + mobile + ": code " + code);
        return code;
    }

    private String newCode() {
        return String.valueOf(10000 + random.nextInt(90000));
    }

    /** The user whose reset code the JSON body carries (UserName, Token), or null. */
    private User resetUser(ShopServer.Call call) {
        User user = find(text(call, "UserName"));
        return user != null && text(call, "Token").equals(resetCodes.get(user.userName)) ? user : null;
    }

    /** A string field of the JSON body, "" when missing. */
    private static String text(ShopServer.Call call, String key) {
        JsonElement value = call.json().getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Object unknown() {
        return ShopServer.fail("کاربری با این مشخصات یافت نشد.");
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
                if (user == null) return refuse(call, "invalid_grant", "The user name or password is incorrect.");
                long now = System.currentTimeMillis();
                if (user.lockedUntil > now) return refuse(call, "invalid_grant_user_lockedout_enddate", timeLeft(user.lockedUntil - now));
                if (!user.password.equals(password)) {
                    if (++user.failedLogins < MAX_FAILURES)
                        return refuse(call, "invalid_grant_user_access_failed_remain", String.valueOf(MAX_FAILURES - user.failedLogins));
                    user.failedLogins = 0;
                    user.lockedUntil = now + LOCK_MILLIS;
                    return refuse(call, "invalid_grant_user_lockedout_enddate", timeLeft(LOCK_MILLIS));
                }
                user.failedLogins = 0;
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

    /** Minutes and seconds, such as 14:59. */
    private static String timeLeft(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static Map<String, Object> refuse(ShopServer.Call call, String error, String description) {
        call.status(400);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("error_description", description);
        return body;
    }
}
