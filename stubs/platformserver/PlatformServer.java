// Stand-in for the SDK's platform server at AppConstants.BASE_URL
// (src/main/java/com/sdk/AppConstants.java): a small in-memory HTTP server on 127.0.0.1.
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the SDK's POST /sdk/* form requests with {"code":..,"msg":..,"data":..} JSON and
 * serves small HTML pages at GET /web/&lt;type&gt;. All state lives in memory and is guarded
 * by this object's lock.
 */
public class PlatformServer {

    private static final Set<String> WEB_TYPES = new HashSet<>(Arrays.asList(
            "user", "game", "news", "gift", "service", "faq", "id_verification"));

    /** A player account; password is null for third-party players. */
    private static final class User {
        final String account;
        final String password;
        final String uid;

        User(String account, String password, String uid) {
            this.account = account;
            this.password = password;
            this.uid = uid;
        }
    }

    /** Thrown by a handler to answer with a non-zero code. */
    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;

    private boolean showAllFloat = true;
    private boolean showCafe = true;
    private boolean showGifts = true;
    private boolean showKf = true;
    private String noticeId;
    private String noticeHtml;
    private boolean trueNameSwitch;

    private final Map<String, User> users = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private int confirmCount;

    private PlatformServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1 at any free port. */
    public static PlatformServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        PlatformServer ps = new PlatformServer(http, pool);
        http.createContext("/", ps::handle);
        http.setExecutor(pool);
        http.start();
        return ps;
    }

    /** The base URL, "http://127.0.0.1:&lt;port&gt;". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void setFloat(boolean showAllFloat, boolean showCafe, boolean showGifts,
            boolean showKf) {
        this.showAllFloat = showAllFloat;
        this.showCafe = showCafe;
        this.showGifts = showGifts;
        this.showKf = showKf;
    }

    public synchronized void setNotice(String id, String html) {
        noticeId = id;
        noticeHtml = html;
    }

    public synchronized void setTrueNameSwitch(boolean on) {
        trueNameSwitch = on;
    }

    /** Marks the player's true-name (ID) verification. */
    public synchronized void setVerified(String account, boolean isVerified) {
        if (isVerified) {
            verified.add(account);
        } else {
            verified.remove(account);
        }
    }

    public synchronized void addUser(String account, String password) {
        users.put(account, new User(account, password, String.valueOf(nextUid++)));
    }

    /** Form fields of every /sdk/event request, in arrival order (a copy). */
    public synchronized List<Map<String, String>> events() {
        return copyAll(events);
    }

    /** The stored order's fields plus "status" ("created" or "paid"), or null. */
    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> o = orders.get(orderId);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    /** All orders as {@link #order(String)} gives them, oldest first. */
    public synchronized List<Map<String, String>> orders() {
        return copyAll(orders.values());
    }

    private static List<Map<String, String>> copyAll(Collection<Map<String, String>> maps) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : maps) {
            copy.add(new LinkedHashMap<>(m));
        }
        return copy;
    }

    public synchronized int confirmCount() {
        return confirmCount;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/") && "GET".equals(ex.getRequestMethod())) {
                String type = path.substring("/web/".length());
                if (!WEB_TYPES.contains(type)) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                    return;
                }
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
                send(ex, 200, "text/html; charset=utf-8", page(type, q.get("uid")));
                return;
            }
            if (!path.startsWith("/sdk/") || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(body);
            JSONObject answer;
            try {
                answer = dispatch(path.substring("/sdk/".length()), form);
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                    return;
                }
            } catch (ApiError e) {
                answer = new JSONObject().put("code", e.code).put("msg", e.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString());
        } catch (JSONException e) {
            send(ex, 500, "text/plain; charset=utf-8", "server error");
        } finally {
            ex.close();
        }
    }

    /** Runs one /sdk/ call; returns the whole answer, or null for an unknown path. */
    private synchronized JSONObject dispatch(String name, Map<String, String> f)
            throws ApiError, JSONException {
        switch (name) {
            case "init":
                return ok("ok", init(f));
            case "register":
                return ok("ok", register(f));
            case "login":
                return ok("ok", login(f));
            case "thirdLogin":
                return ok("ok", thirdLogin(f));
            case "forget":
                String sent = forget(f);
                return ok(sent, new JSONObject().put("msg", sent));
            case "user":
                return ok("ok", loginData(userForSid(f), value(f, "sid")));
            case "order":
                return ok("ok", order(f));
            case "payConfirm":
                return ok("ok", payConfirm(f));
            case "event":
                return ok("ok", event(f));
            default:
                return null;
        }
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data);
    }

    private JSONObject init(Map<String, String> f) throws ApiError, JSONException {
        if (value(f, "appId").isEmpty()) {
            // Any non-empty appId is accepted, as no app list is checked; the float flags and
            // notice come only from this object's setters.
            throw new ApiError(1, "unknown app");
        }
        JSONObject flt = new JSONObject()
                .put("showAllFloat", showAllFloat)
                .put("showCafe", showCafe)
                .put("showGifts", showGifts)
                .put("showKf", showKf);
        JSONObject data = new JSONObject().put("float", flt);
        if (noticeId != null) {
            data.put("notice", new JSONObject().put("id", noticeId).put("content", noticeHtml));
        }
        return data;
    }

    private JSONObject register(Map<String, String> f) throws ApiError, JSONException {
        String account = value(f, "account");
        String password = value(f, "password");
        if (account.length() < 4 || password.length() < 4) {
            throw new ApiError(1, "account and password must be at least 4 characters");
        }
        if (users.containsKey(account)) {
            throw new ApiError(2, "account already exists");
        }
        addUser(account, password);
        return newSession(users.get(account));
    }

    private JSONObject login(Map<String, String> f) throws ApiError, JSONException {
        User user = users.get(value(f, "account"));
        if (user == null) {
            throw new ApiError(3, "account not found");
        }
        if (user.password == null || !user.password.equals(value(f, "password"))) {
            throw new ApiError(4, "wrong password");
        }
        return newSession(user);
    }

    private JSONObject thirdLogin(Map<String, String> f) throws JSONException {
        String account = value(f, "type") + "_" + value(f, "uid");
        if (!users.containsKey(account)) {
            addUser(account, null);
        }
        return newSession(users.get(account));
    }

    /** Returns the answer's msg. */
    private String forget(Map<String, String> f) throws ApiError {
        String account = value(f, "account");
        if (!users.containsKey(account)) {
            throw new ApiError(3, "account not found");
        }
        // Nothing is sent: the answer only carries this text, for any account that exists.
        return "a password reset link was sent for " + account;
    }

    private JSONObject order(Map<String, String> f) throws ApiError, JSONException {
        User user = userForSid(f);
        // Order ids run SDK1, SDK2, and so on in creation order, and every form field is stored as
        // sent, with no check of amount or product.
        String orderId = "SDK" + nextOrder++;
        Map<String, String> o = new LinkedHashMap<>(f);
        o.put("orderId", orderId);
        o.put("account", user.account);
        o.put("status", "created");
        orders.put(orderId, o);
        return new JSONObject().put("orderId", orderId);
    }

    private JSONObject payConfirm(Map<String, String> f) throws ApiError, JSONException {
        String orderId = value(f, "orderId");
        Map<String, String> o = orders.get(orderId);
        if (o == null) {
            throw new ApiError(6, "unknown order");
        }
        if ("paid".equals(o.get("status"))) {
            throw new ApiError(7, "order already confirmed");
        }
        // Only the presence of purchaseToken is checked; the token, signature and originalJson are
        // stored as received, and no store is contacted.
        if (value(f, "purchaseToken").isEmpty()) {
            throw new ApiError(8, "missing purchase token");
        }
        for (String key : new String[] {
                "purchaseOrderId", "purchaseToken", "originalJson", "signature"}) {
            o.put(key, value(f, key));
        }
        o.put("status", "paid");
        confirmCount++;
        return new JSONObject().put("orderId", orderId).put("cpOrder", value(o, "cpOrder"));
    }

    private JSONObject event(Map<String, String> f) throws ApiError {
        if (value(f, "event").isEmpty()) {
            throw new ApiError(1, "missing event");
        }
        events.add(new LinkedHashMap<>(f));
        return new JSONObject();
    }

    // ---- helpers ----

    private User userForSid(Map<String, String> f) throws ApiError {
        // Sessions never time out here, so "session expired" (code 5) comes only for a sid this
        // server instance never issued, since sessions live only in memory.
        String account = sessions.get(value(f, "sid"));
        if (account == null) {
            throw new ApiError(5, "session expired");
        }
        return users.get(account);
    }

    private JSONObject newSession(User user) throws JSONException {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.account);
        return loginData(user, sid);
    }

    private JSONObject loginData(User user, String sid) throws JSONException {
        // isBindMobile is always "0", because no mobile-binding call exists here, and trueName
        // reflects only setVerified.
        return new JSONObject()
                .put("sid", sid)
                .put("uid", user.uid)
                .put("nick_name", user.account)
                .put("isBindMobile", "0")
                .put("trueNameSwitch", trueNameSwitch)
                .put("trueName", verified.contains(user.account))
                .put("account", user.account);
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    /** Parses an application/x-www-form-urlencoded string (UTF-8). */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> form = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return form;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Every web type gets the same placeholder page, showing just the type and the uid query
     * value.
     */
    private static String page(String type, String uid) {
        String t = escape(type);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body><h1>" + t + "</h1><p>uid: " + escape(uid == null ? "" : uid) + "</p>"
                + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
