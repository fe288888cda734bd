// Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 doing the real
// work from the data file it ships (/stub/backend/data.json) and serving its own small media files
// (/stub/backend/media/*). It serves content classes and paged videos, settings, packages, agreement pages,
// SMS codes, mobile/password sign-in with the users it keeps, profile, account cancel, orders and ads.
// Its WeChat/QQ sign-in and billing parts are plain stand-ins: nothing here ever marks an order paid
// (only test code may, through order(orderNo).paid), and the pay parameters it hands out are not real.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub backend: JDK HttpServer + Gson, state in static fields.
 * Start it with {@link #startOnce()} (same JVM, ephemeral port) or {@link #main(String[])}.
 */
public final class StubBackend {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static HttpServer server;
    private static String base;
    private static Data data;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Long> tokens = new HashMap<>();
    private static final Map<Long, User> users = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> adReports = new ArrayList<>();
    private static final AtomicLong orderSeq = new AtomicLong();
    private static long nextUserId;

    // ------------------------------------------------------------------ public API

    /**
     * Starts the server once per JVM on an ephemeral port and points {@code api.host} at it.
     * If another class loader already started one (System property {@code stub.backend}), reuses it.
     *
     * @return the base URL, e.g. {@code http://127.0.0.1:41234}
     */
    public static synchronized String startOnce() {
        if (server != null) {
            return base;
        }
        synchronized (System.getProperties()) {
            String other = System.getProperty("stub.backend");
            if (other != null && !other.isEmpty()) {
                System.setProperty("api.host", other);
                return other;
            }
            start(0);
            return base;
        }
    }

    /** Runs the server alone: port from args[0] (default 8787); prints the base URL and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        synchronized (StubBackend.class) {
            start(port);
        }
        System.out.println(base);
        new CountDownLatch(1).await();
    }

    /** Test hook: the last SMS code made for that mobile, or null. */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return smsCodes.get(mobile);
        }
    }

    /** Test hook: the live order (test code may set {@code paid = true}), or null. */
    public static Order order(String orderNo) {
        return orderNo == null ? null : orders.get(orderNo);
    }

    /** Test hook: a snapshot of the ad events reported so far. */
    public static List<Map<String, Object>> adReports() {
        synchronized (LOCK) {
            return new ArrayList<>(adReports);
        }
    }

    /** An order as the server keeps it. Only test code sets {@link #paid}; a query then settles it once. */
    public static final class Order {
        public final String orderNo;
        public final long userId;
        public final long packageId;
        public final String method;
        public final String amount;
        public volatile boolean paid;
        public volatile boolean settled;

        Order(String orderNo, long userId, long packageId, String method, String amount) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.packageId = packageId;
            this.method = method;
            this.amount = amount;
        }
    }

    // ------------------------------------------------------------------ data file

    /** The data file's shape: classes, videos, packages and ads are served as they are written there. */
    private static final class Data {
        Map<String, String> settings = new LinkedHashMap<>();
        Map<String, String> pages = new LinkedHashMap<>();
        Map<String, String> billing = new LinkedHashMap<>();
        List<User> users = new ArrayList<>();
        List<JsonObject> classes = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        List<JsonObject> packages = new ArrayList<>();
        List<JsonObject> ads = new ArrayList<>();
    }

    /** A user the server keeps (the data file's users, then the ones sign-in creates). */
    private static final class User {
        long id;
        String account;
        String mobile;
        String password;
        String nickname;
        long vip_due_time;
        /** "wechat:&lt;code&gt;" or "qq:&lt;access_token&gt;" for users the sign-in stand-ins created. */
        String external;
    }

    private static void load() {
        InputStream in = StubBackend.class.getResourceAsStream("/stub/backend/data.json");
        if (in == null) {
            throw new IllegalStateException("/stub/backend/data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        for (User u : data.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id);
        }
    }

    // ------------------------------------------------------------------ server

    private static void start(int port) {
        if (server != null) {
            return;
        }
        load();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubBackend::handle);
        // The dispatcher thread inherits the daemon flag of the thread that starts the server.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("stub.backend", base);
        System.setProperty("api.host", base);
    }

    /** An error answer: status plus the message the app shows. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        String allow;

        Fail(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/media/")) {
                need(method, "GET", "HEAD");
                serveMedia(ex, path.substring("/media/".length()));
                return;
            }
            if (path.startsWith("/agreement/")) {
                need(method, "GET");
                String page = data.pages.get(path.substring("/agreement/".length()));
                if (page == null) {
                    throw new Fail(404, "页面不存在");
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body;
            synchronized (LOCK) {
                body = route(ex, path, method);
            }
            sendJson(ex, 200, body);
        } catch (Fail f) {
            if (f.allow != null) {
                ex.getResponseHeaders().set("Allow", f.allow);
            }
            sendJson(ex, f.status, message(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, message("服务器错误"));
        } finally {
            ex.close();
        }
    }

    /** Path → the one method it takes. */
    private static final Map<String, String> ROUTES = Map.ofEntries(
            Map.entry("/api/content/classes", "GET"), Map.entry("/api/content/videos", "GET"),
            Map.entry("/api/settings", "GET"), Map.entry("/api/packages", "GET"),
            Map.entry("/api/auth/sms", "POST"), Map.entry("/api/auth/mobile", "POST"),
            Map.entry("/api/auth/password", "POST"), Map.entry("/api/auth/wechat", "POST"),
            Map.entry("/api/auth/qq", "POST"), Map.entry("/api/user/profile", "GET"),
            Map.entry("/api/account/cancel", "POST"), Map.entry("/api/order/create", "POST"),
            Map.entry("/api/order/query", "GET"), Map.entry("/api/ads", "GET"), Map.entry("/api/ads/report", "POST"));

    private static Object route(HttpExchange ex, String path, String method) {
        if (!ROUTES.containsKey(path)) {
            throw new Fail(404, "接口不存在");
        }
        need(method, ROUTES.get(path));
        Map<String, String> q = query(ex);
        switch (path) {
            case "/api/content/classes":
                return page(select(data.classes, "parent_id", String.valueOf(num(q.get("parent_id"), 0))),
                        num(q.get("page"), 1));
            case "/api/content/videos":
                return page(select(data.videos, "class_id", String.valueOf(num(q.get("class_id"), 0))),
                        num(q.get("page"), 1));
            case "/api/settings":
                return settings();
            case "/api/packages":
                return map("data", data.packages);
            case "/api/auth/sms":
                return sms(body(ex));
            case "/api/auth/mobile":
                return mobileLogin(body(ex));
            case "/api/auth/password":
                return passwordLogin(body(ex));
            case "/api/auth/wechat":
                return thirdPartyLogin("wechat", str(body(ex), "code"));
            case "/api/auth/qq":
                return thirdPartyLogin("qq", str(body(ex), "access_token"));
            case "/api/user/profile":
                return profile(auth(ex));
            case "/api/account/cancel":
                return cancel(auth(ex));
            case "/api/order/create":
                return createOrder(auth(ex), body(ex));
            case "/api/order/query":
                return queryOrder(q.get("order_no"));
            case "/api/ads":
                return map("data", select(data.ads, "position", q.get("position")));
            default:
                return reportAd(body(ex));
        }
    }

    // ------------------------------------------------------------------ content

    /** The records whose {@code key} equals {@code value}, their media file names made absolute /media/ URLs. */
    private static List<Object> select(List<JsonObject> records, String key, String value) {
        List<Object> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (value == null || value.isEmpty() || value.equals(r.get(key).getAsString())) {
                JsonObject copy = r.deepCopy();
                for (String field : new String[] {"url", "thumb_url", "image"}) {
                    if (copy.has(field)) {
                        String file = copy.get(field).getAsString();
                        // Each item's own file name (clip-1101.mp4), as real material has.
                        if (field.equals("url") && copy.has("class_id") && !file.contains("://")) {
                            file = file.replaceFirst("(\\.\\w+)$", "-" + copy.get("id").getAsLong() + "$1");
                        }
                        copy.addProperty(field, abs(file));
                    }
                }
                out.add(copy);
            }
        }
        return out;
    }

    private static Map<String, Object> page(List<Object> all, long page) {
        long p = Math.max(1, page);
        int from = (int) Math.min(all.size(), (p - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return map("data", new ArrayList<>(all.subList(from, to)),
                "meta", map("page", p, "page_size", PAGE_SIZE, "total", all.size(), "has_more", to < all.size()));
    }

    private static Map<String, Object> settings() {
        Map<String, Object> s = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : data.settings.entrySet()) {
            String v = e.getValue();
            s.put(e.getKey(), v != null && v.startsWith("/") ? base + v : v);
        }
        return map("data", s);
    }

    private static Map<String, Object> reportAd(JsonObject body) {
        if (str(body, "event").isEmpty() || str(body, "ad_id").isEmpty()) {
            throw new Fail(400, "参数错误");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> report = GSON.fromJson(body, LinkedHashMap.class);
        // Gson reads every number as a double: whole ones (ad_id) go back to long.
        report.replaceAll((k, v) -> v instanceof Double && (Double) v % 1 == 0 ? (Object) ((Double) v).longValue() : v);
        report.put("received_at", System.currentTimeMillis());
        adReports.add(report);
        return message("ok");
    }

    // ------------------------------------------------------------------ sign-in and account

    private static Map<String, Object> sms(JsonObject body) {
        String mobile = str(body, "mobile");
        if (!mobile.matches("\\d{11}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        // The code is only printed and kept in smsCodes for the smsCode test hook, and no text
        // message is sent; a later request for the same mobile replaces it.
        System.out.println("[stub-backend] SMS code for " + mobile + ": " + code);
        return message("ok");
    }

    private static Map<String, Object> mobileLogin(JsonObject body) {
        String mobile = str(body, "mobile");
        String code = str(body, "code");
        String kept = smsCodes.get(mobile);
        if (kept == null || !kept.equals(code)) {
            throw new Fail(400, "验证码错误");
        }
        User user = users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
        if (user == null) {
            user = newUser("用户" + mobile.substring(7));
            user.mobile = mobile;
            user.account = mobile;
        }
        return signIn(user);
    }

    private static Map<String, Object> passwordLogin(JsonObject body) {
        String account = str(body, "account");
        String password = str(body, "password");
        for (User u : users.values()) {
            if (!account.isEmpty() && u.password != null && u.password.equals(password)
                    && (account.equals(u.account) || account.equals(u.mobile))) {
                return signIn(u);
            }
        }
        throw new Fail(400, "账号或密码错误");
    }

    /** WeChat / QQ stand-in: any non-empty code or access token signs in as the user kept for it. */
    private static Map<String, Object> thirdPartyLogin(String kind, String key) {
        if (key.isEmpty()) {
            throw new Fail(400, "wechat".equals(kind) ? "微信授权失败" : "QQ授权失败");
        }
        for (User u : users.values()) {
            if ((kind + ":" + key).equals(u.external)) {
                return signIn(u);
            }
        }
        User user = newUser(("wechat".equals(kind) ? "微信用户" : "QQ用户") + sha256(key).substring(0, 4));
        user.external = kind + ":" + key;
        return signIn(user);
    }

    private static User newUser(String nickname) {
        User u = new User();
        u.id = ++nextUserId;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    private static Map<String, Object> signIn(User user) {
        String token = randomHex(24);
        tokens.put(token, user.id);
        return map("token", token, "user_id", user.id, "vip", isVip(user), "nickname", user.nickname);
    }

    private static Map<String, Object> profile(User user) {
        return map("user_id", user.id, "nickname", user.nickname, "mobile", user.mobile == null ? "" : user.mobile,
                "vip", isVip(user), "vip_due_time", user.vip_due_time);
    }

    private static Map<String, Object> cancel(User user) {
        users.remove(user.id);
        tokens.values().removeIf(id -> id == user.id);
        return message("ok");
    }

    private static boolean isVip(User user) {
        return user.vip_due_time > nowSeconds();
    }

    /** The user of the Bearer token, else 401. */
    private static User auth(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            Long id = tokens.get(header.substring(7).trim());
            User user = id == null ? null : users.get(id);
            if (user != null) {
                return user;
            }
        }
        throw new Fail(401, "请先登录");
    }

    // ------------------------------------------------------------------ orders (billing stand-in)

    private static Map<String, Object> createOrder(User user, JsonObject body) {
        long packageId = num(str(body, "package_id"), -1);
        JsonObject pack = pack(packageId);
        if (pack == null) {
            throw new Fail(400, "套餐不存在");
        }
        String method = str(body, "method");
        if (!"alipay".equals(method) && !"wechat".equals(method)) {
            throw new Fail(400, "不支持的支付方式");
        }
        String amount = pack.get("alipay".equals(method) ? "price_alipay" : "price_wechat").getAsString();
        String orderNo = String.format("SV%d%04d", System.currentTimeMillis(), orderSeq.incrementAndGet() % 10000);
        orders.put(orderNo, new Order(orderNo, user.id, packageId, method, amount));
        String timestamp = String.valueOf(nowSeconds());
        Map<String, Object> params;
        if ("alipay".equals(method)) {
            Map<String, Object> biz = map("out_trade_no", orderNo, "total_amount", amount,
                    "subject", pack.get("name").getAsString(), "product_code", "QUICK_MSECURITY_PAY");
            String unsigned = "app_id=" + data.billing.get("alipay_app_id") + "&biz_content=" + enc(GSON.toJson(biz))
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + timestamp
                    + "&version=1.0";
            // The sign is the Base64 of a SHA-256 hex digest of the unsigned string, made with no
            // key. It is not the SHA256withRSA signature that sign_type=RSA2 names, which Alipay
            // makes and checks with the merchant's RSA key pair.
            params = map("launch_type", "alipay_sdk", "order_string", unsigned + "&sign="
                    + enc(Base64.getEncoder().encodeToString(sha256(unsigned).getBytes(StandardCharsets.UTF_8))));
        } else {
            String appid = data.billing.get("wechat_appid");
            String partnerid = data.billing.get("wechat_partnerid");
            // The prepay id is random ("wx" plus 28 hex digits), not one that WeChat Pay's server
            // issued for an order.
            String prepayid = "wx" + randomHex(14);
            String noncestr = randomHex(16);
            params = map("launch_type", "wx_app_pay", "appid", appid, "partnerid", partnerid, "prepayid", prepayid,
                    "package", "Sign=WXPay", "noncestr", noncestr, "timestamp", timestamp);
            // The sign is an upper-case SHA-256 over these fields with no merchant key appended,
            // whereas WeChat Pay signatures are made with the merchant's secret key.
            params.put("sign", sha256("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                    + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp).toUpperCase());
        }
        return map("order_no", orderNo, "params", params);
    }

    private static JsonObject pack(long id) {
        for (JsonObject p : data.packages) {
            if (p.get("id").getAsLong() == id) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> queryOrder(String orderNo) {
        Order order = order(orderNo);
        if (order == null) {
            throw new Fail(404, "订单不存在");
        }
        if (order.paid && !order.settled) {
            User user = users.get(order.userId);
            if (user != null) {
                JsonObject pack = pack(order.packageId);
                int days = pack == null ? 0 : pack.get("days").getAsInt();
                user.vip_due_time = Math.max(nowSeconds(), user.vip_due_time) + days * 86400L;
            }
            order.settled = true;
        }
        return map("order_no", order.orderNo, "status", order.paid ? "paid" : "unpaid", "settled", order.settled);
    }

    // ------------------------------------------------------------------ media

    private static void serveMedia(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".") ? media(name) : null;
        if (bytes == null) {
            throw new Fail(404, "文件不存在");
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, bytes.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                throw new Fail(416, "范围无效");
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        byte[] part = from == 0 && to == bytes.length - 1 ? bytes : Arrays.copyOfRange(bytes, from, to + 1);
        send(ex, status, contentType(name), part);
    }

    /** An item's file (clip-1101.mp4) is served from the shipped media file it names (clip.mp4). */
    private static byte[] media(String name) throws IOException {
        String file = name.replaceFirst("-\\d+(\\.\\w+)$", "$1");
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub/backend/media/" + file)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return Map.of("mp4", "video/mp4", "mp3", "audio/mpeg", "png", "image/png", "jpg", "image/jpeg")
                .getOrDefault(ext, "application/octet-stream");
    }

    // ------------------------------------------------------------------ helpers

    private static void need(String method, String... allowed) {
        if (Arrays.asList(allowed).contains(method)) {
            return;
        }
        Fail f = new Fail(405, "不支持的请求方法");
        f.allow = String.join(", ", allowed);
        throw f;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> message(String text) {
        return map("message", text);
    }

    /** The request body as a JSON object (an empty body is an empty object; a form body is read too). */
    private static JsonObject body(HttpExchange ex) {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new Fail(400, "请求格式错误");
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded") && !text.startsWith("{")) {
            JsonObject o = new JsonObject();
            parsePairs(text).forEach(o::addProperty);
            return o;
        }
        try {
            JsonObject o = GSON.fromJson(text, JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (JsonParseException | ClassCastException | IllegalStateException e) {
            throw new Fail(400, "请求格式错误");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        return raw == null ? Map.of() : parsePairs(raw);
    }

    private static Map<String, String> parsePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static long num(String s, long fallback) {
        if (s == null || s.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误");
        }
    }

    private static String abs(String file) {
        return file == null || file.contains("://") ? file : base + "/media/" + file;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String randomHex(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
