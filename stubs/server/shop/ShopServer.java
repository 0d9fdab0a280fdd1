/*
 * Stand-in for the shop's backend, which can't be had here: a small working server on the JDK's
 * HTTP server that answers the app's calls (TyamApp.BaseUri + path) from state kept in memory,
 * seeded from the data files beside it (one per module). Images: any other path answers with a
 * plain placeholder picture. reset() puts the state back to the seed.
 */
package shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A handler answers one call with the object that goes out as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static ShopServer running;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile boolean failing;
    public Users users;
    public Catalogue catalogue;
    public Accounts accounts;
    public Engagement engagement;
    public Comments comments;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        reset();
        http.start();
    }

    /** The server of this process, started on a free port at first use. */
    public static synchronized ShopServer get() {
        if (running == null) {
            try {
                running = new ShopServer(Integer.getInteger("shop.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public String webSiteUri() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public String baseUri() {
        return webSiteUri() + "/api/";
    }

    /** Every state back to the seed data. */
    public synchronized void reset() {
        failing = false;
        routes.clear();
        users = new Users(this);
        catalogue = new Catalogue(this);
        accounts = new Accounts(this);
        new Checkout(this);
        engagement = new Engagement(this);
        comments = new Comments(this);
    }

    /** While set, every API call answers HTTP 500, as a broken backend would. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static JsonObject seed(String file) {
        try (InputStream in = ShopServer.class.getResourceAsStream(file)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Result envelope of a success. */
    public static Map<String, Object> ok(Object result) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("is_success", true);
        envelope.put("items_errors", new ArrayList<String>());
        envelope.put("result", result);
        return envelope;
    }

    /** The Result envelope of a refusal, with the messages the app shows. */
    public static Map<String, Object> fail(String... errors) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("is_success", false);
        envelope.put("items_errors", Arrays.asList(errors));
        envelope.put("result", null);
        return envelope;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!path.startsWith("/api/")) {
                send(exchange, 200, "image/png", placeholder(path));
                return;
            }
            Handler handler;
            synchronized (this) {
                handler = routes.get(path.substring("/api/".length()));
            }
            if (handler == null || failing) {
                send(exchange, handler == null ? 404 : 500, "application/json; charset=utf-8", new byte[0]);
                return;
            }
            Call call = new Call(exchange, this);
            Object answer;
            synchronized (this) {
                answer = handler.handle(call);
            }
            send(exchange, call.status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query string, form body, then headers; names in any case), JSON body and user. */
    public static class Call {
        private final Map<String, String> params = new HashMap<>();
        private final String body;
        private final HttpExchange exchange;
        public final Users.User user;
        public final String token;
        int status = 200;

        Call(HttpExchange exchange, ShopServer server) throws IOException {
            this.exchange = exchange;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8);
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            user = server.users.byToken(token);
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.putIfAbsent(key.toLowerCase(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A named parameter, or null. */
        public String param(String name) {
            String value = params.get(name.toLowerCase());
            return value != null ? value : exchange.getRequestHeaders().getFirst(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        public void status(int status) {
            this.status = status;
        }
    }

    /** A small solid picture; its colour follows the path, so different images look different. */
    static byte[] placeholder(String path) throws IOException {
        int size = 48, rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int at = y * (size * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

}
