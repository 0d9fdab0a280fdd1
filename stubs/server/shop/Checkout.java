/*
 * Part of the stand-in shop server (see ShopServer): stock and current prices of the cart's
 * products, the invoice (sale prices, vouchers, club credit, tax) and the saved order (factor),
 * which lowers the stock, uses the vouchers and the credit and is kept with the user's orders
 * under a new tracking code.
 */
package shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Checkout {

    static final int TAX_PERCENT = 9;
    private final ShopServer server;
    private int nextTrackingCode = 70001;

    Checkout(ShopServer server) {
        this.server = server;
        server.route("v1.0/product/getTotalMojodi", call -> {
            List<Map<String, Object>> stocks = new ArrayList<>();
            for (JsonElement code : call.json().getAsJsonArray())
                stocks.add(Map.of("procode", code.getAsInt(), "mojodi", server.catalogue.stock(code.getAsInt())));
            return ShopServer.ok(stocks);
        });
        server.route("v1.0/product/getProductsPricesApp", call -> {
            List<Map<String, Object>> boxes = new ArrayList<>();
            for (JsonElement code : call.json().getAsJsonObject().getAsJsonArray("procodes")) {
                if (server.catalogue.product(code.getAsInt()) != null) boxes.add(box(server.catalogue, code.getAsInt()));
            }
            return ShopServer.ok(boxes);
        });
        server.route("v1.0/factor/calculateInvoice", this::calculateInvoice);
        server.route("v1.0/factor/saveFactor", this::saveFactor);
    }

    /** The product of a parent or SKU code as the app lists it, under that code, priced as the size when it has its own price. */
    static Map<String, Object> box(Catalogue catalogue, int code) {
        JsonObject product = catalogue.product(code).deepCopy(), size = Catalogue.sku(product, code);
        if (size != null && size.has("salePrice")) {
            product.add("orginalPrice", size.get("orginalPrice"));
            product.add("salePrice", size.get("salePrice"));
        }
        Map<String, Object> box = catalogue.box(product);
        box.put("productCode", code);
        return box;
    }

    private Object calculateInvoice(ShopServer.Call call) {
        if (call.user == null) return ShopServer.fail("لطفا وارد حساب کاربری خود شوید.");
        JsonObject request = call.json().getAsJsonObject();
        List<int[]> lines = new ArrayList<>();
        for (JsonElement element : request.getAsJsonArray("invoiceItems")) {
            JsonObject item = element.getAsJsonObject();
            lines.add(new int[]{item.getAsJsonObject("product").get("productCode").getAsInt(), item.get("qty").getAsInt()});
        }
        List<JsonObject> vouchers = new ArrayList<>();
        for (JsonElement element : request.getAsJsonArray("vouchers")) {
            JsonObject voucher = voucher(call.user, element.getAsJsonObject().get("etebarCode").getAsInt(),
                    element.getAsJsonObject().get("etebarSerial").getAsInt());
            if (voucher == null) return ShopServer.fail("اعتبار انتخابی معتبر نیست.");
            vouchers.add(voucher);
        }
        Map<String, Object> invoice = invoice(call.user, lines, vouchers, request.get("creditPayment").getAsInt());
        return invoice == null ? ShopServer.fail("محصول یافت نشد.") : ShopServer.ok(invoice);
    }

    /** The tracking code of the saved order, or -1 when a line is short of stock or the invoice no longer stands. */
    private Object saveFactor(ShopServer.Call call) {
        if (call.user == null) return ShopServer.fail("لطفا وارد حساب کاربری خود شوید.");
        JsonObject factor = call.json().getAsJsonObject();
        List<int[]> lines = new ArrayList<>();
        for (JsonElement element : factor.getAsJsonArray("fc1")) {
            int[] line = {element.getAsJsonObject().get("proCode").getAsInt(), element.getAsJsonObject().get("tedad").getAsInt()};
            if (server.catalogue.stock(line[0]) < line[1]) return ShopServer.ok(-1);
            lines.add(line);
        }
        List<JsonObject> vouchers = new ArrayList<>();
        if (factor.has("fc2"))
            for (JsonElement element : factor.getAsJsonArray("fc2")) {
                JsonObject voucher = voucher(call.user, element.getAsJsonObject().get("bon_no").getAsInt(),
                        element.getAsJsonObject().get("refSerial").getAsInt());
                if (voucher == null) return ShopServer.ok(-1);
                vouchers.add(voucher);
            }
        int credit = factor.getAsJsonObject("fc").get("usedCredit").getAsInt();
        Map<String, Object> invoice = invoice(call.user, lines, vouchers, credit);
        if (invoice == null || (long) invoice.get("totalPayment") == 0) return ShopServer.ok(-1);

        List<Map<String, Object>> details = new ArrayList<>();
        for (int[] line : lines) {
            JsonObject product = server.catalogue.product(line[0]), size = Catalogue.sku(product, line[0]);
            Map<String, Object> box = box(server.catalogue, line[0]), detail = new LinkedHashMap<>();
            detail.put("proCode", line[0]);
            detail.put("proDes", box.get("productDes"));
            detail.put("color", product.get("color").getAsString());
            detail.put("size", size == null ? "" : size.get("size").getAsString());
            detail.put("imageAddress", box.get("productImages"));
            detail.put("tedad", line[1]);
            detail.put("price", box.get("salePrice"));
            detail.put("totalPrice", (int) box.get("salePrice") * (long) line[1]);
            details.add(detail);
            lower(product, line[0], line[1]);
        }
        for (JsonObject voucher : vouchers) voucher.addProperty("isUsed", true);
        call.user.credit -= credit;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("date", LocalDate.now().toString());
        order.put("serial", nextTrackingCode);
        order.put("usedCredit", credit);
        order.put("paymentTypeDes", "اینترنتی");
        order.put("totalPro", invoice.get("totalPro"));
        order.put("tax", invoice.get("tax"));
        order.put("disCount", invoice.get("totalDiscount"));
        order.put("payment", invoice.get("totalPayment"));
        order.put("isFinal", false);
        order.put("isCancel", false);
        order.put("details", details);
        order.put("address", factor.get("fc3"));
        server.accounts.of("orders", call.user).add(ShopServer.GSON.toJsonTree(order));
        return ShopServer.ok(nextTrackingCode++);
    }

    private JsonObject voucher(Users.User user, int code, int serial) {
        JsonObject own = server.accounts.voucher(user, code, serial, false);
        return own != null ? own : server.accounts.voucher(user, code, serial, true);
    }

    /**
     * The invoice of these lines (code, qty) at the server's prices: rial vouchers (codes 1, 2) and
     * percent vouchers (3, 4) off the sale total, then the club credit, then tax. A total payment
     * of 0 means the vouchers and credit cover more than the sale total or the credit exceeds the
     * user's balance. Null when a product is unknown.
     */
    private Map<String, Object> invoice(Users.User user, List<int[]> lines, List<JsonObject> vouchers, int credit) {
        List<Map<String, Object>> items = new ArrayList<>();
        long label = 0, sale = 0, fixed = 0, percent = 0;
        for (int[] line : lines) {
            if (server.catalogue.product(line[0]) == null) return null;
            Map<String, Object> box = box(server.catalogue, line[0]), item = new LinkedHashMap<>();
            long unitLabel = (int) box.get("orginalPrice"), unitSale = (int) box.get("salePrice");
            item.put("radif", items.size() + 1);
            item.put("qty", line[1]);
            item.put("unitLabelPrice", unitLabel);
            item.put("unitSalePrice", unitSale);
            item.put("totalLabelPrice", unitLabel * line[1]);
            item.put("totalSalePrice", unitSale * line[1]);
            item.put("salePercent", (int) (double) box.get("disCount"));
            item.put("productGrade", 1);
            item.put("product", Map.of("productCode", line[0]));
            items.add(item);
            label += unitLabel * line[1];
            sale += unitSale * line[1];
        }
        for (JsonObject voucher : vouchers) {
            if (voucher.get("etebarCode").getAsInt() <= 2) fixed += voucher.get("etebarPrice").getAsInt();
            else percent += voucher.get("etebarPrice").getAsInt();
        }
        long payable = sale - fixed - sale * percent / 100 - credit, tax = payable * TAX_PERCENT / 100;
        Map<String, Object> invoice = new LinkedHashMap<>();
        invoice.put("invoiceItems", items);
        invoice.put("totalPro", label);
        invoice.put("tax", tax);
        invoice.put("totalDiscount", sale - payable);
        invoice.put("totalPayment", credit <= user.credit && payable > 0 ? payable + tax : 0L);
        invoice.put("promotionDes", "");
        invoice.put("promotionSerial", 0);
        return invoice;
    }

    /** Lowers the stock of the SKU, or of a product's sizes in order for a parent code, through the catalogue's own objects. */
    private static void lower(JsonObject product, int code, int qty) {
        JsonObject only = Catalogue.sku(product, code);
        for (JsonElement element : product.getAsJsonArray("sizes")) {
            JsonObject size = element.getAsJsonObject();
            if (only != null && size != only) continue;
            int taken = Math.min(qty, size.get("stock").getAsInt());
            size.addProperty("stock", size.get("stock").getAsInt() - taken);
            qty -= taken;
        }
    }
}
