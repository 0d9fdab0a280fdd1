/*
 * Part of the stand-in shop server (see ShopServer): the app version, the home page's slides and
 * banners, the category menu and the products, seeded from catalogue.json.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Catalogue {

    final JsonObject data = ShopServer.seed("catalogue.json");

    Catalogue(ShopServer server) {
        server.route("version/getAndroidVersion", call -> ShopServer.ok(data.get("version")));
        server.route("v1.0/slideshow/getSlideShow", call -> ShopServer.ok(data.get("slides")));
        server.route("v1.0/otherbanner/getOtherBanner", call -> ShopServer.ok(data.get("banners")));
        server.route("v1.0/menu/getMenu", call -> ShopServer.ok(data.get("menu")));
    }

    /** The app's current version, as the version check reports it. */
    public JsonObject version() {
        return data.getAsJsonObject("version");
    }
}
