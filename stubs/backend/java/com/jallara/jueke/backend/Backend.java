package com.jallara.jueke.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP backend, which can't be had: a small server on 127.0.0.1 that
 * answers the paths the app's *HttpApi classes post to, in the envelope ResultData reads, doing
 * the work on its own in-memory state and the seed files under stubs/backend/resources.
 * Each area registers its paths in its own class (MeApi, SupplyApi, ...).
 */
public class Backend {

    /** The envelope's field names; ResultData reads the same ones. */
    public static final String CODE = "code", MESSAGE = "message", DATA = "data";

    public interface Handler {
        /** The value becomes the envelope's data; throw Fail for an error envelope. */
        Object handle(Request req);
    }

    /** An answer with a business code other than 0. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Data with a message of its own. */
    public static class Reply {
        final String message;
        final Object data;

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    public static class User {
        public final String id;
        public volatile String token, mobile, openid;
        /** Each area keeps what it stores for the user here. */
        public final Map<String, Object> data = new ConcurrentHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> form;
        public User user;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String get(String key) {
            return get(key, "");
        }

        public String get(String key, String def) {
            String v = form.get(key);
            return v == null ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, byte[][]> files = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    public final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    /** Tokens that a newer login of the same user replaced: answered 4011. */
    private final Set<String> replaced = ConcurrentHashMap.newKeySet();
    /** State shared by all users (seed data and what areas keep). */
    public final Map<String, Object> shared = new ConcurrentHashMap<>();
    private HttpServer server;
    private String url;

    public Backend() {
        MeApi.register(this);
        WebApi.register(this);
        SupplyApi.register(this);
        MsgShopApi.register(this);
        MarketApi.register(this);
        SourceApi.register(this);
        ManageApi.register(this);
        HomeApi.register(this);
    }

    /** A path that needs no token. */
    public void open(String path, Handler h) {
        routes.put(path, h);
        open.put(path, true);
    }

    /** A path that answers 401 unless the token form field belongs to a user. */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Bytes served to GET at path (images, the apk). */
    public void file(String path, String contentType, byte[] body) {
        files.put(path, new byte[][]{contentType.getBytes(StandardCharsets.UTF_8), body});
    }

    public synchronized User user(String mobile) {
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = new User(String.valueOf(usersByMobile.size() + 1));
            u.mobile = mobile;
            usersByMobile.put(mobile, u);
        }
        return u;
    }

    /** Gives the user a new token; the old one is answered as logged in elsewhere (4011). */
    public synchronized String newToken(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
            replaced.add(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u.token;
    }

    /** Reads a JSON seed file from stubs/backend/resources. */
    public static <T> T seed(String name, TypeToken<T> type) {
        InputStream in = Backend.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("no seed file " + name);
        }
        return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type.getType());
    }

    public static List<Map<String, Object>> seedList(String name) {
        return seed(name, new TypeToken<List<Map<String, Object>>>() {
        });
    }

    /** A 64x64 image of one colour, the placeholder art each area serves. */
    static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public String url() {
        return url;
    }

    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[][] file = files.get(path);
        if (file != null) {
            send(ex, 200, new String(file[0], StandardCharsets.UTF_8), file[1]);
            return;
        }
        Handler h = routes.get(path);
        if (h == null) {
            send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        parseQuery(ex.getRequestURI(), form);
        parseBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), form);
        Request req = new Request(path, form);
        JsonObject env = new JsonObject();
        try {
            if (!open.containsKey(path)) {
                req.user = usersByToken.get(req.get("token"));
                if (req.user == null) {
                    throw replaced.contains(req.get("token")) ? new Fail(4011, "您的账号已在其他设备登录") : new Fail(401, "请先登录");
                }
            }
            Object out = h.handle(req);
            String message = "成功";
            if (out instanceof Reply) {
                message = ((Reply) out).message;
                out = ((Reply) out).data;
            }
            env.addProperty(CODE, 0);
            env.addProperty(MESSAGE, message);
            env.add(DATA, out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
        } catch (Fail f) {
            env.addProperty(CODE, f.code);
            env.addProperty(MESSAGE, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty(CODE, 500);
            env.addProperty(MESSAGE, String.valueOf(e));
        }
        send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(URI uri, Map<String, String> form) {
        if (uri.getRawQuery() != null) {
            parseUrlEncoded(uri.getRawQuery(), form);
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> form) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** multipart/form-data (what the app sends) and urlencoded bodies; file parts are skipped. */
    static void parseBody(String type, byte[] body, Map<String, String> form) {
        if (type == null || body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            return;
        }
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0 || head.contains("filename=\"")) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the stand-in on its own: java ... Backend [port] */
    public static void main(String[] args) throws Exception {
        Backend b = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in at " + b.url());
        Thread.currentThread().join();
    }
}
