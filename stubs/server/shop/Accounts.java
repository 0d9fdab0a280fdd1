/*
 * Part of the stand-in shop server (see ShopServer): what a signed-in user keeps, seeded from
 * accounts.json: vouchers and the public credits, club values, purchase history, online orders,
 * addresses, lottery codes and their rewards, the favourites list and the password change.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Each route is registered on the server when the object is built, and every change is made on
 * data itself. Most routes go through signed, so a guest gets the sign-in failure. The public
 * credit, stores, lotteries and gift routes answer guests too, and changePassword does its own
 * check.
 */
public class Accounts {

    /** The state, as seeded: per-user lists keyed by user id, the public credits, stores and lotteries. */
    public final JsonObject data = ShopServer.seed("accounts.json");
    /**
     * Kept for the favourites route, which builds product boxes from server.catalogue.
     */
    private final ShopServer server;
    /**
     * Used only by gift to draw a reward.
     */
    private final Random random = new Random();

    Accounts(ShopServer server) {
        this.server = server;
        // The user's vouchers with the used ones filtered out, in their stored order.
        server.route("v1.0/account/getCustomerVoucher", call -> signed(call, () -> unused(of("vouchers", call.user))));
        // Needs no sign-in, because public credits are shared and the user is never read. A
        // missing CreditSerial becomes -1, which matches only a credit whose serial is -1. A
        // missing code or serial still answers ok, with a null body.
        server.route("v1.0/customer/getPublicEtebar", call -> ShopServer.ok(voucher(call.user,
                call.intParam("CreditCode", 0), call.intParam("CreditSerial", -1), true)));
        // A user's credit is sent back as a string.
        server.route("v1.0/account/getCredit", call -> signed(call, () -> String.valueOf(call.user.credit)));
        // The string -1 stands in for a user with no club password.
        server.route("v1.0/account/getPassword", call -> signed(call, () -> Objects.toString(call.user.clubPassword, "-1")));
        server.route("v1.0/account/getClubCard", call -> signed(call, () -> Objects.toString(call.user.clubCard, "-1")));
        // Replaces the user's entry under extraInfo with the posted JSON, then answers true.
        server.route("v1.0/account/setExtraInfo", call -> signed(call, () -> data.getAsJsonObject("extraInfo").add(call.user.userId, call.json()), true));
        server.route("v1.0/account/changePassword", this::changePassword);
        // With no paging parameters the first ten history entries come back.
        server.route("v1.0/account/getTransactionHistory", call -> signed(call, () -> page(of("history", call.user),
                call.intParam("PageNo", 1), call.intParam("PerPage", 10))));
        server.route("v1.0/customer/getCustomerOnlineTransactions", call -> signed(call, () -> of("orders", call.user)));
        server.route("v1.0/account/getUserAddresses", call -> signed(call, () -> of("addresses", call.user)));
        // A missing Id becomes -1, which no row has, so row finds nothing and answers false.
        server.route("v1.0/account/deleteUserAddress", call -> signed(call, () -> row(call.user, call.intParam("Id", -1), null)));
        // Row number 0 makes row append the address under the next free row number.
        server.route("v1.0/account/addUserAddress", call -> signed(call, () -> row(call.user, 0, call.json().getAsJsonObject())));
        server.route("v1.0/account/editUserAddress", call -> signed(call, () -> {
            JsonObject address = call.json().getAsJsonObject();
            // The row to replace comes from the body's own rowNo. An unknown rowNo answers false,
            // and 0 adds a new row.
            return row(call.user, address.get("rowNo").getAsInt(), address);
        }));
        server.route("v1.0/product/getUserFavoritesApp", call -> signed(call, () -> {
            List<Map<String, Object>> boxes = new ArrayList<>();
            for (int code : call.user.favourites) boxes.add(Checkout.box(server.catalogue, code));
            return boxes;
        }));
        // Answers 0 after emptying the list.
        server.route("v1.0/product/deleteAllFavoriteProducts", call -> signed(call, () -> call.user.favourites.clear(), 0));
        server.route("v1.0/lottery/getStores", call -> ShopServer.ok(data.get("stores")));
        server.route("v1.0/lottery/getLotteries", this::lotteries);
        server.route("v1.0/lottery/getGift", this::gift);
    }

    /** The user's list under this key (vouchers, history, orders, addresses), made empty at first use. */
    public JsonArray of(String key, Users.User user) {
        // The key must already hold an object in the seed. The array is stored in data before it
        // is returned, so changes made through it stay.
        JsonObject lists = data.getAsJsonObject(key);
        if (!lists.has(user.userId)) lists.add(user.userId, new JsonArray());
        return lists.getAsJsonArray(user.userId);
    }

    /** An unused voucher of this code and serial: the user's own, or a public credit when asked; else null. */
    public JsonObject voucher(Users.User user, int code, int serial, boolean publicCredit) {
        // Every user shares the public credits, while vouchers belong to one user.
        JsonArray vouchers = publicCredit ? data.getAsJsonArray("publicCredits") : of("vouchers", user);
        // Used vouchers are skipped. If two unused vouchers share a code and serial, the first one
        // is returned.
        for (JsonElement element : unused(vouchers)) {
            JsonObject voucher = element.getAsJsonObject();
            if (voucher.get("etebarCode").getAsInt() == code && voucher.get("etebarSerial").getAsInt() == serial) return voucher;
        }
        return null;
    }

    /**
     * Unlike Supplier, get may throw checked exceptions.
     */
    private interface Answer {
        Object get() throws Exception;
    }

    /** The answer for a signed-in user; a guest is refused. */
    private static Object signed(ShopServer.Call call, Answer answer) throws Exception {
        // Checks for a guest before get runs, so a route's action never runs for a guest.
        return call.user == null ? ShopServer.fail("لطفا وارد حساب کاربری خود شوید.") : ShopServer.ok(answer.get());
    }

    /**
     * For actions that have no value, the fixed result is the answer.
     */
    private static Object signed(ShopServer.Call call, Runnable action, Object result) throws Exception {
        return signed(call, () -> {
            action.run();
            return result;
        });
    }

    /**
     * Every voucher needs an isUsed boolean.
     */
    private static JsonArray unused(JsonArray vouchers) {
        JsonArray unused = new JsonArray();
        for (JsonElement voucher : vouchers)
            if (!voucher.getAsJsonObject().get("isUsed").getAsBoolean()) unused.add(voucher);
        return unused;
    }

    private static JsonArray page(JsonArray all, int pageNo, int perPage) {
        JsonArray page = new JsonArray();
        // The range is from (pageNo-1)*perPage up to pageNo*perPage, capped at the list's size.
        // With 15 entries, page 2 of 10 gives indices 10 to 14. A page number below 1 starts below
        // 0, so the page comes back empty.
        for (int i = (pageNo - 1) * perPage; i >= 0 && i < Math.min(all.size(), pageNo * perPage); i++) page.add(all.get(i));
        return page;
    }

    /** Deletes (address null), adds (rowNo 0, given the next row number) or replaces the address of this row. */
    private boolean row(Users.User user, int rowNo, JsonObject address) {
        JsonArray addresses = of("addresses", user);
        // next ends as one more than the largest row number, and never less than 1. It is only
        // used when no row matched, and by then the whole list has been scanned. For rows 1 and 3,
        // a new address gets row 4.
        int next = 1;
        for (int i = 0; i < addresses.size(); i++) {
            int row = addresses.get(i).getAsJsonObject().get("rowNo").getAsInt();
            next = Math.max(next, row + 1);
            if (row == rowNo) {
                if (address == null) addresses.remove(i);
                else addresses.set(i, address);
                return true;
            }
        }
        // A delete or edit whose row does not exist ends here.
        if (rowNo != 0 || address == null) return false;
        // On an add, any rowNo sent in the body is overwritten.
        address.addProperty("rowNo", next);
        addresses.add(address);
        return true;
    }

    private Object changePassword(ShopServer.Call call) {
        if (call.user == null) return ShopServer.fail("لطفا وارد حساب کاربری خود شوید.");
        JsonObject change = call.json().getAsJsonObject();
        String password = change.get("Password").getAsString();
        // The current password is checked before the confirmation, so a wrong current password is
        // reported first.
        if (!call.user.password.equals(change.get("CurrentPassword").getAsString()))
            return ShopServer.fail("رمز عبور فعلی صحیح نیست.");
        if (!password.equals(change.get("PasswordConfirm").getAsString()))
            return ShopServer.fail("تکرار رمز عبور صحیح نیست.");
        call.user.password = password;
        return ShopServer.ok("رمز عبور تغییر کرد.");
    }

    /** The lottery codes of a purchase serial at a store. */
    private Object lotteries(ShopServer.Call call) {
        for (JsonElement element : data.getAsJsonArray("lotteries")) {
            JsonObject lottery = element.getAsJsonObject();
            // shopCode defaults to -1, and serials are compared as strings. The first lottery that
            // matches wins.
            if (lottery.get("shopCode").getAsInt() == call.intParam("shopCode", -1) && lottery.get("serial").getAsString().equals(call.param("serial")))
                return ShopServer.ok(lottery.get("codes"));
        }
        return ShopServer.fail("قرعه کشی برای این سریال در این فروشگاه یافت نشد.");
    }

    /** Draws a reward for a code that has none yet and keeps it on the code. */
    private Object gift(ShopServer.Call call) {
        // rewards must not be empty, because nextInt(0) throws.
        JsonArray rewards = data.getAsJsonArray("rewards");
        JsonObject gift = new JsonObject();
        gift.add("possibleReward", rewards);
        for (JsonElement lottery : data.getAsJsonArray("lotteries"))
            for (JsonElement element : lottery.getAsJsonObject().getAsJsonArray("codes")) {
                JsonObject code = element.getAsJsonObject();
                if (!code.get("lotteryCode").getAsString().equals(call.param("lotteryCode"))) continue;
                // A code is unclaimed only while rewardAssign is an empty string.
                if (!code.get("rewardAssign").getAsString().isEmpty()) {
                    gift.addProperty("errorMessage", "هدیه این کد قبلا دریافت شده است.");
                } else {
                    // The drawn reward is stored on the code itself, so asking again for the same
                    // code gets the already-received message. Both outcomes answer ok, and they
                    // differ only in errorMessage.
                    code.add("rewardAssign", rewards.get(random.nextInt(rewards.size())));
                    gift.addProperty("errorMessage", "");
                    gift.add("finalReward", code.get("rewardAssign"));
                }
                return ShopServer.ok(gift);
            }
        // Reached only when no lottery holds the code.
        return ShopServer.fail("کد قرعه کشی معتبر نیست.");
    }
}
