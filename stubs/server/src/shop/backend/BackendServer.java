/*
 * Stand-in for the shop's backend, which can't be had: a small working replacement on the JDK's
 * HTTP server. Every method name that the app posts (baseUrl + method) has a handler in one of the
 * *Area classes; each answers {"key": "1", "value": ...}, {"key": "0", "value": message} or, without
 * a known session cookie, {"key": "-2"}. Data lives in memory (Store), seeded from seed.json.
 */
package shop.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One posted method: returns the "value" of a key "1" answer, or throws Refusal for key "0". */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A key "0" answer whose value is the message. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** What a handler sees of one request. */
    public static class Request {
        public final Map<String, String> params;
        public final JSONObject user;
        public final byte[] body;
        public final String sessionId;
        /** The Content-Type header as sent (multipart uploads read their boundary from it). */
        public String contentType;
        final Map<String, String> responseHeaders = new HashMap<>();

        Request(Map<String, String> params, JSONObject user, byte[] body, String sessionId) {
            this.params = params;
            this.user = user;
            this.body = body;
            this.sessionId = sessionId;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double getDouble(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> openHandlers = new HashMap<>();
    /** Session id -> the logged-in user. */
    final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        CommonArea.register(this);
        CustomerArea.register(this);
        RelationArea.register(this);
        PhotoArea.register(this);
        RepairArea.register(this);
        WashArea.register(this);
        StockArea.register(this);
        ItemArea.register(this);
        CardArea.register(this);
        AccountArea.register(this);
        WeiXinArea.register(this);
    }

    /** A method that needs a logged-in session. */
    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** A method that answers without a session (login, update check, files, recognition). */
    public void onOpen(String method, Handler handler) {
        openHandlers.put(method, handler);
    }

    /** Runs another method's handler for user, so one area can use what another answers. */
    public Object call(String method, Map<String, String> params, JSONObject user) throws Exception {
        Handler handler = handlers.containsKey(method) ? handlers.get(method) : openHandlers.get(method);
        if (handler == null) {
            throw new IllegalStateException("no handler for " + method);
        }
        return handler.handle(new Request(params, user, new byte[0], null));
    }

    /** Listens on the host and port of baseUrl in systemConfiguration.properties. */
    public static BackendServer startFromConfiguration() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("systemConfiguration.properties")) {
            properties.load(in);
        }
        URI base = URI.create(properties.getProperty("baseUrl").trim());
        BackendServer server = new BackendServer(Store.seeded());
        // The seed names the release's file: it is offered at the configured download address.
        JSONObject release = server.store.table("appVersion").get(0);
        release.put("url", properties.getProperty("fileServerDownLoadUrl").trim() + "?name=" + release.getString("url"));
        server.start(base.getHost(), base.getPort());
        return server;
    }

    public void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String sessionId = sessionFromCookie(exchange.getRequestHeaders().getFirst("Cookie"));
        JSONObject user = sessionId == null ? null : sessions.get(sessionId);
        Request request = new Request(params, user, body, sessionId);
        request.contentType = type;

        Object answer;
        Handler handler = openHandlers.get(method);
        if (handler == null) {
            handler = handlers.get(method);
            if (handler != null && user == null) {
                send(exchange, request, keyed("-2", ""));
                return;
            }
        }
        if (handler == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            Object value;
            synchronized (store) {
                value = handler.handle(request);
            }
            answer = value instanceof Raw ? value : keyed("1", value == null ? "" : value);
        } catch (Refusal refusal) {
            answer = keyed("0", refusal.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        send(exchange, request, answer);
    }

    /** An answer sent as it is, not wrapped in key and value (update check, files, recognition). */
    public static class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public Raw(JSONObject json) {
            this(json.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }
    }

    private static JSONObject keyed(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("value", value);
        return json;
    }

    private void send(HttpExchange exchange, Request request, Object answer) throws IOException {
        byte[] bytes;
        String contentType = "application/json;charset=UTF-8";
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).bytes;
            contentType = ((Raw) answer).contentType;
        } else {
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> header : request.responseHeaders.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Opens a session for user and has the answer set its cookie. */
    public void openSession(Request request, JSONObject user) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, user);
        request.responseHeaders.put("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
    }

    public void closeSession(Request request) {
        if (request.sessionId != null) {
            sessions.remove(request.sessionId);
        }
    }

    private static String sessionFromCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                return pair[1];
            }
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = startFromConfiguration();
        System.out.println("Backend stand-in listening at " + server.http.getAddress());
    }
}
