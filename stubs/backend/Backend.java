package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's HTTP backend (the real one can't be had): a small in-memory server on the
 * JDK's com.sun.net.httpserver. It routes on the request path alone (the hosts the app names never
 * share a path; a leading "/cms/api/" or "/api/" is dropped), reads GET query and POST form
 * parameters the way BaseHttpRequest packs them, and answers every path with HTTP 200 and the
 * envelope {code, msg, success, data} that the response beans parse (the paths of WeChat's sign-in
 * service, {@link WeixinPaths}, answer in WeChat's own shape). Answers are computed from the
 * request and from what earlier requests stored in {@link Store}; an unknown session serial gets
 * code 203. It also plays the Qiniu upload host (POST /qiniu/up) and serves the stored images
 * (GET /img/KEY). Paths are added by the area classes listed in {@link #AREAS}. Run alone:
 * main(port); in tests: {@link #start(int)}.
 */
public class Backend {

    /** Code of a failed answer when the handler names none. */
    public static final int FAIL = 400;
    /** Code BaseHttpRequest reads as "session expired". */
    public static final int EXPIRED = 203;

    /** A small solid PNG served for seeded images ("seed/..." keys that hold no upload). */
    public static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGP40r8RK2IYWhIAKMGNAehci+AAAAAASUVORK5CYII=");

    static final Gson GSON = new Gson();

    /** One handler per path: returns the "data" of the envelope (or throws {@link Fail}). */
    public interface Path {
        Object answer(Request r) throws Exception;
    }

    /** Thrown by a handler to answer a failure: {code, msg, success:false}. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(String msg) {
            this(FAIL, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as a handler sees it. */
    public static class Request {
        final String path;
        final String host;
        final Map<String, String> params;
        final Map<String, byte[]> files;

        Request(String path, String host, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.host = host;
            this.params = params;
            this.files = files;
        }

        /** "http://HOST:PORT" as the app reached this server: the base for image URLs it hands out. */
        public String host() {
            return host;
        }

        public Map<String, String> params() {
            return params;
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        /** A parameter as sent, or null. */
        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            return has(name) ? params.get(name) : fallback;
        }

        /** A parameter that must be there: a failure answer names it otherwise. */
        public String need(String name) {
            if (!has(name)) {
                throw new Fail("缺少参数：" + name);
            }
            return params.get(name);
        }

        public int getInt(String name, int fallback) {
            try {
                return has(name) ? (int) Double.parseDouble(params.get(name).trim()) : fallback;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double getDouble(String name, double fallback) {
            try {
                return has(name) ? Double.parseDouble(params.get(name).trim()) : fallback;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A list field (BaseHttpRequest sends ArrayList/LinkedList fields as a JSON string). */
        public JsonArray list(String name) {
            if (!has(name)) {
                return new JsonArray();
            }
            JsonElement e = JsonParser.parseString(params.get(name));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The signed-in user (UserModel shape) from the "serial" parameter; 203 if unknown. */
        public JsonObject user() {
            return user("serial");
        }

        /** The signed-in user from the serial in the named parameter; 203 if missing or unknown. */
        public JsonObject user(String serialParam) {
            JsonObject u = Store.userBySerial(get(serialParam));
            if (u == null) {
                throw new Fail(EXPIRED, "登录已过期，请重新登录");
            }
            return u;
        }

        /** The signed-in user, or null when no valid serial came (for paths open to guests). */
        public JsonObject userOrNull() {
            return Store.userBySerial(get("serial"));
        }

        /**
         * URL under which this server serves the image stored under key (a "seed/..." key or an
         * upload's); "" and http URLs stay as they are.
         */
        public String imageUrl(String key) {
            return key.isEmpty() || key.startsWith("http") ? key : host + "/img/" + key;
        }

        /** Turns the stored keys of a row's imageInfos into this server's URLs (in place). */
        public void imageUrls(JsonObject row) {
            JsonElement images = row.get("imageInfos");
            if (images != null && images.isJsonArray()) {
                for (JsonElement image : images.getAsJsonArray()) {
                    if (image.isJsonObject()) {
                        JsonObject info = image.getAsJsonObject();
                        info.addProperty("imageUrl", imageUrl(Store.text(info, "imageUrl")));
                    }
                }
            }
        }
    }

    /** The area classes whose register(Backend) adds their paths (one per screen area). */
    static final String[] AREAS = {"UserPaths", "StartPaths", "MarketPaths", "TradePaths",
            "CirclePaths", "AccountPaths", "WelfarePaths", "WeixinPaths"};

    private final Map<String, Path> paths = new HashMap<>();
    private final Map<String, Path> bare = new HashMap<>();
    private HttpServer server;

    /** Adds a path ("user/login", "product/get_products": the URL path without "/cms/api/"). */
    public void on(String path, Path handler) {
        paths.put(path, handler);
    }

    /** Adds a path whose handler's answer is sent as it is, without the envelope (WeixinPaths). */
    public void onBare(String path, Path handler) {
        bare.put(path, handler);
    }

    /** Starts a fresh stand-in (empty store, seeds of each area) on port; 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        Store.reset();
        Backend backend = new Backend();
        backend.core();
        for (String area : AREAS) {
            try {
                Class.forName("backend." + area).getMethod("register", Backend.class).invoke(null, backend);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend: area " + area + " failed to register", e);
            }
        }
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::exchange);
        backend.server.start();
        return backend;
    }

    /** "http://127.0.0.1:PORT": the value for the app's API setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Backend backend = start(port);
        System.out.println("backend: stand-in listening on " + backend.url());
    }

    // ---- core paths: Qiniu upload token, upload, images ----

    private void core() {
        on("qiniu/uptoken", r -> {
            r.user();
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"mami\",\"deadline\":" + deadline + "}";
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String token = "standin:" + b64.encodeToString(Long.toHexString(Double.doubleToLongBits(Math.random())).getBytes(StandardCharsets.UTF_8))
                    + ":" + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            Store.UPTOKENS.put(token, deadline);
            JsonObject data = new JsonObject();
            data.addProperty("uptoken", token);
            data.addProperty("domain", r.host() + "/img");
            return data;
        });
    }

    /** Qiniu form upload: fields key, token (and crc32), the bytes in "file". */
    private void upload(HttpExchange ex, Request r) throws IOException {
        Long deadline = Store.UPTOKENS.get(r.get("token"));
        byte[] file = r.files.get("file");
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
            send(ex, 401, "{\"error\":\"bad token\"}", "application/json");
            return;
        }
        // A missing key is refused here with 400, while Qiniu accepts an upload without a key and
        // names the file by the hash of its content.
        if (file == null || !r.has("key")) {
            send(ex, 400, "{\"error\":\"file or key missing\"}", "application/json");
            return;
        }
        Store.IMAGES.put(r.get("key"), file);
        JsonObject reply = new JsonObject();
        reply.addProperty("key", r.get("key"));
        reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        send(ex, 200, reply.toString(), "application/json");
    }

    private void image(HttpExchange ex, String key) throws IOException {
        byte[] bytes = Store.IMAGES.get(key);
        if (bytes == null && key.startsWith("seed/")) {
            bytes = PLACEHOLDER_PNG;
        }
        if (bytes == null) {
            send(ex, 404, "no image " + key, "text/plain");
            return;
        }
        String type = key.endsWith(".png") ? "image/png" : "image/jpeg";
        if (bytes == PLACEHOLDER_PNG) {
            type = "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the exchange: parse, route, envelope ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = rawPath;
            if (path.startsWith("/cms/api/")) {
                path = path.substring("/cms/api/".length());
            } else if (path.startsWith("/api/")) {
                path = path.substring("/api/".length());
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("img/") && "GET".equals(ex.getRequestMethod())) {
                image(ex, URLDecoder.decode(path.substring(4), "UTF-8"));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request r = new Request(path, "http://" + (host != null ? host : "127.0.0.1"), params, files);
            if (path.equals("qiniu/up")) {
                upload(ex, r);
                return;
            }
            Path bareHandler = bare.get(path);
            if (bareHandler != null) {
                send(ex, 200, GSON.toJson(bareHandler.answer(r)), "application/json; charset=utf-8");
                return;
            }
            send(ex, 200, answer(r).toString(), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"msg\":\"服务器出错了\",\"success\":false}", "application/json");
        } finally {
            ex.close();
        }
    }

    /** Routes a request and wraps what its handler gives in the envelope. */
    JsonObject answer(Request r) {
        JsonObject reply = new JsonObject();
        Path handler = paths.get(r.path);
        try {
            if (handler == null) {
                System.err.println("backend: no path " + r.path);
                throw new Fail(404, "接口不存在：" + r.path);
            }
            Object data = handler.answer(r);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            reply.addProperty("success", true);
            if (data != null) {
                reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
            reply.addProperty("success", false);
        } catch (Exception e) {
            System.err.println("backend: " + r.path + " failed: " + e);
            e.printStackTrace();
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
            reply.addProperty("success", false);
        }
        return reply;
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", "standin" + System.nanoTime());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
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

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            from += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            parts.add(new int[]{from, next - 2}); // drop the CRLF before the next delimiter
            start = next;
        }
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int[] p : parts) {
            int headEnd = indexOf(body, blank, p[0]);
            if (headEnd < 0 || headEnd > p[1]) {
                continue;
            }
            String head = new String(body, p[0], headEnd - p[0], StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, p[1]));
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        String marker = " " + name + "=\"";
        int at = head.indexOf(marker);
        if (at < 0) {
            marker = ";" + name + "=\"";
            at = head.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int end = head.indexOf('"', at + marker.length());
        return end < 0 ? null : head.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
