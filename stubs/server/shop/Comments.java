/*
 * Part of the stand-in shop server (see ShopServer): product comments and the active comment plan,
 * seeded from comments.json. A product's list holds its approved comments (showAccept); a comment
 * sent from the app is stored unapproved, under the plan it answers, with its writer and date.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class Comments {

    public final JsonObject data = ShopServer.seed("comments.json");
    private final Catalogue catalogue;

    Comments(ShopServer server) {
        catalogue = server.catalogue;
        server.route("v1.0/comment/getCustomerComment", this::approved);
        server.route("v1.0/comment/getActiveComment", call -> ShopServer.ok(data.get("plan")));
        server.route("v1.0/comment/saveCustomerCommentApp", this::save);
    }

    /** The approved comments of a product, by its code or a SKU code. */
    private Object approved(ShopServer.Call call) {
        JsonObject product = catalogue.product(call.intParam("SubjectCode", 0));
        if (product == null) return ShopServer.fail("کالا یافت نشد.");
        List<JsonObject> approved = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("showAccept").getAsBoolean() && comment.get("subjectCode").getAsString().equals(product.get("productCode").getAsString()))
                approved.add(comment);
        }
        return ShopServer.ok(approved);
    }

    /** Stores a comment on a product under the active plan, to be shown once approved. */
    private Object save(ShopServer.Call call) {
        JsonObject comment = call.json().getAsJsonObject();
        JsonElement plan = data.get("plan");
        if (plan == null || plan.isJsonNull() || plan.getAsJsonObject().get("serial").getAsInt() != comment.get("planningSerial").getAsInt())
            return ShopServer.fail("نظرسنجی این کالا فعال نیست.");
        JsonObject product = catalogue.product(Integer.parseInt(comment.get("subjectCode").getAsString()));
        if (product == null) return ShopServer.fail("کالا یافت نشد.");
        comment.addProperty("serial", data.getAsJsonArray("comments").size() + 1);
        comment.addProperty("subjectCode", product.get("productCode").getAsString());
        comment.addProperty("siteUserCode", call.user == null ? "" : call.user.userId);
        comment.addProperty("cusName", call.user == null ? "مهمان" : call.user.firstName + " " + call.user.lastName);
        comment.addProperty("docDate", LocalDate.now().toString());
        comment.addProperty("showAccept", false);
        data.getAsJsonArray("comments").add(comment);
        return ShopServer.ok(true);
    }
}
