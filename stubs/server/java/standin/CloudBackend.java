// Stand-in for the app's cloud backend: answers the *Api paths from state held in memory, seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every answer is the app's envelope {"code":0,"msg":...,"data":...}; a refusal has a code other than 0.
 * A path is the part after its first segment (/cloudPublishUserApp/ or the test servers' /cloudPublishApp/).
 */
public class CloudBackend implements HttpHandler {

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its form fields and the logged-in user of its session cookie (null if none). */
    public static class Call {
        public final Map<String, String> form;
        public JsonObject user;
        final HttpExchange exchange;
        byte[] body;

        Call(HttpExchange exchange, Map<String, String> form) {
            this.exchange = exchange;
            this.form = form;
        }

        public String get(String name) {
            return form.get(name);
        }

        public long getLong(String name) {
            return Long.parseLong(form.get(name));
        }

        public int getInt(String name, int missing) {
            return form.get(name) == null ? missing : Integer.parseInt(form.get(name));
        }
    }

    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson gson = new Gson();
    public final JsonObject db;
    public final XmppServer xmpp;
    /** The last SMS code sent to each phone, as the phone would get it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    long nextId = 1000;

    public CloudBackend(XmppServer xmpp) {
        this.xmpp = xmpp;
        db = new JsonParser().parse(new InputStreamReader(
                CloudBackend.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        UserRoutes.add(this);
        DeviceRoutes.add(this);
        OrderRoutes.add(this);
        MessageRoutes.add(this);
        BindRoutes.add(this);
        ProfileRoutes.add(this);
        WalletRoutes.add(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized long newId() {
        return nextId++;
    }

    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field has this value, or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return row.getAsJsonObject();
        }
        return null;
    }

    /** Rows from index (page - 1) * size, at most size of them. */
    public static JsonArray page(List<JsonElement> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) out.add(rows.get(i));
        return out;
    }

    public JsonObject user(Call call) {
        if (call.user == null) throw new Refusal(-3, "请先登录");
        return call.user;
    }

    public String login(Call call, JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("phone").getAsString());
        call.exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
        return token;
    }

    public void logout(Call call) {
        user(call);
        sessions.remove(call.exchange.getRequestHeaders().getFirst("Cookie").replaceAll(".*SESSION=([^;]*).*", "$1"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith("/swallow/")) {
                swallow(exchange, path.substring("/swallow/".length()), body);
                return;
            }
            Map<String, String> form = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            Call call = new Call(exchange, form);
            call.body = body;
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null && cookie.contains("SESSION=")) {
                String phone = sessions.get(cookie.replaceAll(".*SESSION=([^;]*).*", "$1"));
                if (phone != null) call.user = find("users", "phone", phone);
            }
            Route route = routes.get(path.replaceFirst("^/[^/]*/", ""));
            JsonObject answer = new JsonObject();
            if (route == null) {
                answer.addProperty("code", 404);
                answer.addProperty("msg", "没有这个接口 " + path);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.answer(call);
                    }
                    answer.addProperty("code", 0);
                    answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Refusal r) {
                    answer.addProperty("code", r.code);
                    answer.addProperty("msg", r.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The picture store: "upload" keeps each multipart file under its file name, "show/<name>" gives it back. */
    void swallow(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (path.startsWith("show/") && files.containsKey(path.substring(5))) {
            send(exchange, 200, "application/octet-stream", files.get(path.substring(5)));
            return;
        }
        if (!path.equals("upload")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        StringBuilder names = new StringBuilder();
        for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.contains("filename=\"")) continue;
            String name = part.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(head + 4, part.length() - 2);
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            names.append(name);
        }
        send(exchange, 200, "text/plain; charset=utf-8", names.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
