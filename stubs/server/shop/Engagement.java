/*
 * Part of the stand-in shop server (see ShopServer): the push token of each signed-in user's
 * device (changeFcmToken) and the egg game's lottery (doLottery), where each user plays once and
 * wins one of the prizes in engagement.json, drawn at random (with none left it refuses, naming no
 * reason).
 */
package shop;

import com.google.gson.JsonArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Engagement {

    public final JsonArray prizes = ShopServer.seed("engagement.json").getAsJsonArray("prizes");
    /** The device push token and the egg game's prize of each user. */
    public final Map<Users.User, String> fcmTokens = new HashMap<>(), wins = new HashMap<>();
    private final Random random = new Random();

    Engagement(ShopServer server) {
        server.route("v1.0/account/changeFcmToken", call -> {
            String token = call.param("fcmToken");
            if (call.user == null || token == null || token.isEmpty()) return ShopServer.fail("ابتدا وارد حساب کاربری خود شوید.");
            fcmTokens.put(call.user, token);
            return ShopServer.ok(true);
        });
        server.route("v1.0/account/doLottery", call -> {
            if (call.user == null) return ShopServer.fail("ابتدا وارد حساب کاربری خود شوید.");
            if (wins.containsKey(call.user)) return ShopServer.fail("شما قبلا در این قرعه کشی شرکت کرده اید.");
            // With no prize left the lottery is closed: a refusal that names no reason.
            if (prizes.size() == 0) return ShopServer.fail();
            String prize = prizes.get(random.nextInt(prizes.size())).getAsString();
            wins.put(call.user, prize);
            return ShopServer.ok(prize);
        });
    }
}
