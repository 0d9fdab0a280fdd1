/*
 * Part of the stand-in shop server (see ShopServer): the app version, the home page's slides and
 * banners, the category menu, the products with their sizes (each size has its own SKU code and
 * stock) and the provinces and cities, seeded from catalogue.json. Product lists are filtered,
 * searched, sorted and paged from the products' own attributes; favourites and phone
 * consultation requests are kept in memory.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IntSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalogue {

    /** The filter types the app shows; "price" is added as a range. */
    static final List<String> FILTERS = Arrays.asList("size", "color", "usergroup", "productcategory", "producttype", "usertype");

    public final JsonObject data = ShopServer.seed("catalogue.json");
    /** Phone consultation requests: PhoneNumber, ProductCode and the user's id. */
    public final List<Map<String, Object>> consults = new ArrayList<>();

    Catalogue(ShopServer server) {
        server.route("version/getAndroidVersion", call -> ShopServer.ok(data.get("version")));
        server.route("v1.0/slideshow/getSlideShow", call -> ShopServer.ok(data.get("slides")));
        server.route("v1.0/otherbanner/getOtherBanner", call -> ShopServer.ok(data.get("banners")));
        server.route("v1.0/menu/getMenu", call -> ShopServer.ok(data.get("menu")));
        server.route("v1.0/standard/getState", call -> ShopServer.ok(data.get("states")));
        server.route("v1.0/standard/getCity", call -> ShopServer.ok(data.getAsJsonObject("cities").get(call.param("StateId"))));
        server.route("v1.0/product/getCategoryFilters", call -> ShopServer.ok(filters(inCategory(call.param("CategoryUrl")))));
        server.route("v1.0/product/getCategoryProductsApp", this::categoryProducts);
        server.route("v1.0/product/getProductDetailsApp", this::details);
        server.route("v1.0/product/getChartSize", call -> {
            JsonObject product = product(call.intParam("ProductCode", 0));
            return product == null ? ShopServer.fail("کالا یافت نشد.") : ShopServer.ok(product.get("chartSize"));
        });
        server.route("v1.0/product/getMojodi", call -> ShopServer.ok(stock(call.intParam("Procode", 0))));
        server.route("v1.0/product/saveFavoriteProducts", call -> favourite(call, true));
        server.route("v1.0/product/deleteFavoriteProducts", call -> favourite(call, false));
        server.route("v1.0/product/savePhoneConsult", this::phoneConsult);
    }

    /** The products of a category (by its url), or every product for a search ("srch"). */
    List<JsonObject> inCategory(String url) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products"))
            if ("srch".equals(url) || element.getAsJsonObject().getAsJsonArray("categories").contains(new JsonPrimitive(url)))
                products.add(element.getAsJsonObject());
        return products;
    }

    /** A product's keys for a filter type: its sizes, its colour key, or the attribute itself. */
    static List<String> keys(JsonObject product, String type) {
        List<String> keys = new ArrayList<>();
        if (type.equals("size")) {
            for (JsonElement size : product.getAsJsonArray("sizes")) keys.add(size.getAsJsonObject().get("size").getAsString());
        } else {
            keys.add(product.get(type.equals("color") ? "colorKey" : type).getAsString());
        }
        return keys;
    }

    /** The filters that the given products offer, each value once, and their price range. */
    private List<Map<String, Object>> filters(List<JsonObject> products) {
        List<Map<String, Object>> filters = new ArrayList<>();
        for (String type : FILTERS) {
            Map<String, String> values = new LinkedHashMap<>();
            for (JsonObject product : products)
                for (String key : keys(product, type))
                    values.put(key, type.equals("color") ? product.get("color").getAsString() : key);
            List<Map<String, String>> items = new ArrayList<>();
            values.forEach((key, value) -> items.add(item(key, value)));
            filters.add(filter(type, items));
        }
        List<Map<String, String>> price = new ArrayList<>();
        if (!products.isEmpty()) {
            IntSummaryStatistics range = products.stream().mapToInt(product -> product.get("salePrice").getAsInt()).summaryStatistics();
            price.add(item(String.valueOf(range.getMin()), String.valueOf(range.getMax())));
        }
        filters.add(filter("price", price));
        return filters;
    }

    private Map<String, Object> filter(String type, Object items) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("type", type);
        filter.put("typeDes", data.getAsJsonObject("filterTypes").get(type).getAsString());
        filter.put("orderBy", 0);
        filter.put("items", items);
        return filter;
    }

    private static Map<String, String> item(String key, String value) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("value", value);
        return item;
    }

    /** One page of a category's (or a search's) products, narrowed by q and the chosen filters, sorted. */
    private Object categoryProducts(ShopServer.Call call) {
        Map<String, List<JsonObject>> given = new HashMap<>();
        for (JsonElement element : call.json().getAsJsonArray()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : element.getAsJsonObject().getAsJsonArray("items")) items.add(item.getAsJsonObject());
            given.put(element.getAsJsonObject().get("type").getAsString(), items);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : inCategory(value(given, "CategoryUrl", 0)))
            if (matches(product, value(given, "q", 0)) && chosen(product, given)) found.add(product);
        Comparator<JsonObject> order = sortOrder(value(given, "sortby", 0));
        if (order != null) found.sort(order);
        int perPage = Integer.parseInt(value(given, "perpage", 0)), page = Integer.parseInt(value(given, "pageno", 0));
        List<Map<String, Object>> boxes = new ArrayList<>();
        for (JsonObject product : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage)))
            boxes.add(box(product));
        return ShopServer.ok(boxes);
    }

    private static String value(Map<String, List<JsonObject>> given, String type, int index) {
        List<JsonObject> items = given.get(type);
        return items == null || items.size() <= index || !items.get(index).has("value") ? "" : items.get(index).get("value").getAsString();
    }

    /** Whether every word of q is in the product's name, attributes or category names. */
    private boolean matches(JsonObject product, String q) {
        StringBuilder text = new StringBuilder();
        for (String field : new String[]{"name", "color", "season", "usergroup", "productcategory", "producttype", "usertype"})
            text.append(' ').append(product.get(field).getAsString());
        for (JsonElement category : product.getAsJsonArray("categories")) {
            text.append(' ').append(category.getAsString());
            for (JsonElement node : data.getAsJsonArray("menu"))
                if (node.getAsJsonObject().get("categoryUrl").equals(category)) text.append(' ').append(node.getAsJsonObject().get("nodeText").getAsString());
        }
        String lower = text.toString().toLowerCase();
        for (String word : q.trim().toLowerCase().split("\\s+"))
            if (!lower.contains(word)) return false;
        return true;
    }

    /** Whether the product has one of the chosen keys of each filter given, and a sale price in the chosen range. */
    private static boolean chosen(JsonObject product, Map<String, List<JsonObject>> given) {
        for (String type : FILTERS) {
            List<JsonObject> items = given.get(type);
            if (items == null || items.isEmpty()) continue;
            boolean any = false;
            for (JsonObject item : items) any |= keys(product, type).contains(item.get("key").getAsString());
            if (!any) return false;
        }
        int price = product.get("salePrice").getAsInt();
        return !given.containsKey("price") || price >= Integer.parseInt(value(given, "price", 0)) && price <= Integer.parseInt(value(given, "price", 1));
    }

    /** The list's order for a sortby value; null keeps the catalogue's order. */
    private static Comparator<JsonObject> sortOrder(String sortBy) {
        switch (sortBy) {
            case "new": return Comparator.comparing((JsonObject product) -> product.get("created").getAsString()).reversed();
            case "sale": return Comparator.comparingInt((JsonObject product) -> product.get("sold").getAsInt()).reversed();
            case "visit": return Comparator.comparingInt((JsonObject product) -> product.get("visits").getAsInt()).reversed();
            case "price-desc": return Comparator.comparingInt((JsonObject product) -> product.get("salePrice").getAsInt()).reversed();
            case "price-asc": return Comparator.comparingInt(product -> product.get("salePrice").getAsInt());
            case "discount": return Comparator.comparingDouble((JsonObject product) -> discount(product)).reversed();
            default: return null;
        }
    }

    static double discount(JsonObject product) {
        int original = product.get("orginalPrice").getAsInt();
        return (original - product.get("salePrice").getAsInt()) * 100.0 / original;
    }

    /** A product as the lists show it: code, name, first image, prices and discount. */
    public Map<String, Object> box(JsonObject product) {
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("productCode", product.get("productCode").getAsInt());
        box.put("productDes", product.get("name").getAsString());
        box.put("productImages", product.getAsJsonArray("images").get(0).getAsString());
        box.put("orginalPrice", product.get("orginalPrice").getAsInt());
        box.put("salePrice", product.get("salePrice").getAsInt());
        box.put("disCount", discount(product));
        box.put("isSale", discount(product) > 0);
        return box;
    }

    /** A product's details, by its code or one of its SKU codes, built from the product. */
    private Object details(ShopServer.Call call) {
        JsonObject product = product(call.intParam("Procode", 0));
        if (product == null) return ShopServer.fail("کالا یافت نشد.");
        int code = product.get("productCode").getAsInt();
        Map<String, Object> details = box(product);
        details.remove("productDes");
        details.remove("productImages");
        details.put("creativityCode", product.get("creativityCode").getAsString());
        details.put("styleCode", product.get("style").getAsInt());
        details.put("isFavorite", call.user != null && call.user.favourites.contains(code));
        details.put("mojodi", stock(code));
        details.put("productDes", List.of(Map.of("productCode", code, "langId", 1, "proDes", product.get("name").getAsString())));
        List<Map<String, Object>> images = new ArrayList<>();
        JsonArray paths = product.getAsJsonArray("images");
        for (int i = 0; i < paths.size(); i++)
            images.add(Map.of("imageID", i + 1, "imageSize", 600, "imageAddress", paths.get(i).getAsString(), "activeType", i + 1, "productCode", code, "radif", i + 1));
        details.put("productImages", images);
        List<Map<String, Object>> colours = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject other = element.getAsJsonObject();
            if (other.get("style").equals(product.get("style"))) {
                Map<String, Object> colour = box(other);
                colour.put("imageAddress", colour.remove("productImages"));
                colour.put("productcolorDes", other.get("color").getAsString());
                colour.put("priority", colours.size() + 1);
                colours.add(colour);
            }
        }
        details.put("productOtherColor", colours);
        List<Map<String, Object>> info = new ArrayList<>();
        for (JsonElement element : product.getAsJsonArray("sizes")) {
            JsonObject size = element.getAsJsonObject();
            Map<String, Object> sku = info("Size", size.get("size").getAsString(), code, size.get("code").getAsInt());
            sku.put("mojodi", size.get("stock").getAsInt());
            if (size.has("orginalPrice")) {
                sku.put("orginalPrice", size.get("orginalPrice").getAsInt());
                sku.put("salePrice", size.get("salePrice").getAsInt());
            }
            info.add(sku);
        }
        info.add(info("Color", product.get("color").getAsString(), code, code));
        String[][] specification = {{"Category", "productcategory"}, {"SeasonSale", "season"}, {"SubCategory", "producttype"}, {"User", "usergroup"}, {"UserType", "usertype"}};
        for (String[] entry : specification) info.add(info(entry[0], product.get(entry[1]).getAsString(), code, code));
        details.put("productInfo", info);
        return ShopServer.ok(details);
    }

    private static Map<String, Object> info(String type, String text, int code, int codeRef) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("langId", 1);
        info.put("textType", type);
        info.put("textDes", text);
        info.put("productCode", code);
        info.put("productCodeRef", codeRef);
        return info;
    }

    /** Adds the product (by its code or a SKU code) to the signed-in user's favourites, or removes it. */
    private Object favourite(ShopServer.Call call, boolean add) {
        if (call.user == null) return ShopServer.fail("ابتدا وارد حساب کاربری خود شوید.");
        JsonObject product = product(call.intParam("ProductCode", 0));
        if (product == null) return ShopServer.fail("کالا یافت نشد.");
        int code = product.get("productCode").getAsInt();
        if (add) call.user.favourites.add(code);
        else call.user.favourites.remove(code);
        return ShopServer.ok(0);
    }

    /** Stores a request to be called back about a product. */
    private Object phoneConsult(ShopServer.Call call) {
        String phone = call.param("PhoneNumber");
        if (phone == null || phone.trim().isEmpty()) return ShopServer.fail("شماره همراه را وارد نمایید.");
        if (product(call.intParam("ProductCode", 0)) == null) return ShopServer.fail("کالا یافت نشد.");
        Map<String, Object> consult = new LinkedHashMap<>();
        consult.put("PhoneNumber", phone);
        consult.put("ProductCode", call.intParam("ProductCode", 0));
        consult.put("userId", call.user == null ? null : call.user.userId);
        consults.add(consult);
        return ShopServer.ok(consults.size());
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
