/*
 * Part of the stand-in shop server (see ShopServer): the app version, the home page's slides and
 * banners, the category menu, the products with their sizes (each size has its own SKU code and
 * stock) and the provinces and cities, seeded from catalogue.json.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Catalogue {

    final JsonObject data = ShopServer.seed("catalogue.json");

    Catalogue(ShopServer server) {
        server.route("version/getAndroidVersion", call -> ShopServer.ok(data.get("version")));
        server.route("v1.0/slideshow/getSlideShow", call -> ShopServer.ok(data.get("slides")));
        server.route("v1.0/otherbanner/getOtherBanner", call -> ShopServer.ok(data.get("banners")));
        server.route("v1.0/menu/getMenu", call -> ShopServer.ok(data.get("menu")));
        server.route("v1.0/standard/getState", call -> ShopServer.ok(data.get("states")));
        server.route("v1.0/standard/getCity", call -> ShopServer.ok(data.getAsJsonObject("cities").get(call.param("StateId"))));
    }

    /** The app's current version, as the version check reports it. */
    public JsonObject version() {
        return data.getAsJsonObject("version");
    }

    /** The product with this code, or the product one of whose sizes has it as SKU code; null if none. */
    public JsonObject product(int code) {
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("productCode").getAsInt() == code || sku(product, code) != null) return product;
        }
        return null;
    }

    /** The size of the product whose SKU code this is, or null. */
    public static JsonObject sku(JsonObject product, int code) {
        for (JsonElement size : product.getAsJsonArray("sizes"))
            if (size.getAsJsonObject().get("code").getAsInt() == code) return size.getAsJsonObject();
        return null;
    }

    /** Stock of a SKU, or of all the sizes of a product; 0 for an unknown code. */
    public int stock(int code) {
        JsonObject product = product(code);
        if (product == null) return 0;
        JsonObject size = sku(product, code);
        if (size != null) return size.get("stock").getAsInt();
        int total = 0;
        for (JsonElement each : product.getAsJsonArray("sizes")) total += each.getAsJsonObject().get("stock").getAsInt();
        return total;
    }
}
