/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement that
 * serves the app's calls from its own in-memory state (see State.java), for tests and for running
 * the app by hand. Not part of the app.
 *
 * One handler serves http://<any host>:80 and https://<any host>:443; only the path matters.
 *   POST /mobile                 -> the call named by "methodName", answered in the envelope
 *                                   {"responseCode", "responseMessage", "responseObject"}
 *   any other path               -> the handler registered for the longest matching path prefix,
 *                                   answered as the bean the caller parses or as APIResponse
 *                                   {"success", "msg", "resultObject"}
 *
 * Adding calls: write a class of your own (e.g. TenderCalls.java) with
 *   static void register(Backend b) { b.mobile("name", req -> ...); b.path("/prefix", req -> ...); }
 * and add one line for it in registerModules() below. A handler reads req.str/need/num/integer,
 * req.user() (by token), req.state(); stops with `throw new Fail("余额不足")`; returns ok(obj),
 * apiOk(obj), a bean, or a Reply. Calls run one at a time (one lock), so state needs no care.
 *
 * Tests: Backend.start() before each test (starts once per JVM), Backend.reset() for a fresh
 * state, Backend.lastCode(phone) for the code "sent" by SMS. By itself:
 *   java -cp <classes>:gson-2.10.1.jar backend.Backend
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Every call module, in one place: each registers its calls here. Add yours with one line. */
    private static void registerModules(Backend b) {
        AuthCalls.register(b);
        AccountCalls.register(b);
        TenderCalls.register(b);
        BankCalls.register(b);
        DemandCalls.register(b);
        PersonalCalls.register(b);
        MoneyCalls.register(b);
        GiftCalls.register(b);
    }

    // ------------------------------------------------------------------ registry

    /** One call. Returns the whole answer: an envelope (ok/fail), an APIResponse (apiOk/apiFail),
     *  a bean or JsonElement (written as JSON), or a Reply (status, type and body of your own). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private final Map<String, Handler> mobileCalls = new LinkedHashMap<String, Handler>();
    private final Map<String, Handler> pathCalls = new LinkedHashMap<String, Handler>();

    /** Registers the /mobile call named methodName. */
    public void mobile(String methodName, Handler h) {
        if (mobileCalls.put(methodName, h) != null) {
            throw new IllegalStateException("methodName registered twice: " + methodName);
        }
    }

    /** Registers a path prefix: "/borrowDetails" serves /borrowDetails, /borrowDetails/ and
     *  /borrowDetails/123 (req.tail() is "123"), but not /borrowDetailsX. The longest match wins. */
    public void path(String prefix, Handler h) {
        String key = trimSlash(prefix);
        if (pathCalls.put(key, h) != null) {
            throw new IllegalStateException("path registered twice: " + prefix);
        }
    }

    // ------------------------------------------------------------------ envelope helpers

    public static final String SUCCESS = "0000";
    public static final String WAIT = "0001";
    public static final String ALERT_ONE_BTN = "0002";
    public static final String ALERT_TWO_BTN = "0003";
    public static final String ERROR = "9999";

    /** /mobile success; obj (bean, collection, JsonElement or null) becomes responseObject. */
    public static JsonObject ok(Object obj) {
        return envelope(SUCCESS, "成功", obj);
    }

    /** /mobile answer with any code and message, no responseObject. */
    public static JsonObject fail(String code, String msg) {
        return envelope(code, msg, null);
    }

    public static JsonObject envelope(String code, String msg, Object obj) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("responseMessage", msg);
        if (obj != null) {
            o.add("responseObject", GSON.toJsonTree(obj));
        }
        return o;
    }

    /** APIResponse success; obj (may be null) becomes resultObject. */
    public static JsonObject apiOk(Object obj) {
        return api(true, "成功", obj);
    }

    public static JsonObject apiFail(String msg) {
        return api(false, msg, null);
    }

    /** {total, rows}, as the app's list beans read a page. */
    public static JsonObject listPage(int total, JsonElement rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("rows", rows);
        return o;
    }

    public static JsonObject api(boolean success, String msg, Object obj) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        if (obj != null) {
            o.add("resultObject", GSON.toJsonTree(obj));
        }
        return o;
    }

    /** Thrown anywhere in a call to stop it with an error: on /mobile it becomes fail(code, msg),
     *  on other paths apiFail(msg), unless a body of its own is given. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;
        public final Reply reply;

        public Fail(String msg) {
            this(ERROR, msg);
        }

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
            this.reply = null;
        }

        public Fail(Reply reply) {
            super("reply " + reply.status);
            this.code = ERROR;
            this.reply = reply;
        }
    }

    /** An answer with its own status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object obj) {
            return new Reply(status, "application/json;charset=UTF-8",
                    GSON.toJson(obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj))
                            .getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String s) {
            return text(200, s);
        }

        public static Reply text(int status, String s) {
            return new Reply(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String s) {
            return html(200, s);
        }

        public static Reply html(int status, String s) {
            return new Reply(status, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ request

    /** One request: the parameters of the query string, the form body or the JSON body, merged. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The part of the path after the matched prefix, without the leading '/' ("" if none). */
        String tail = "";
        public final JsonObject params;

        Request(String method, String path, JsonObject params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String tail() {
            return tail;
        }

        public State state() {
            return Backend.state();
        }

        public boolean has(String name) {
            JsonElement e = params.get(name);
            return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
        }

        /** The parameter as a string, or null when absent or null. */
        public String str(String name) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String name, String def) {
            String s = str(name);
            return s == null ? def : s;
        }

        /** The parameter as a non-empty string, or Fail("缺少参数 name"). */
        public String need(String name) {
            String s = str(name);
            if (s == null || s.trim().isEmpty()) {
                throw new Fail("缺少参数 " + name);
            }
            return s.trim();
        }

        public double num(String name) {
            String s = need(name);
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new Fail("参数格式错误 " + name);
            }
        }

        public double num(String name, double def) {
            return has(name) ? num(name) : def;
        }

        public int integer(String name) {
            double d = num(name);
            if (d != Math.rint(d)) {
                throw new Fail("参数格式错误 " + name);
            }
            return (int) d;
        }

        public int integer(String name, int def) {
            return has(name) ? integer(name) : def;
        }

        /** The user of the "token" parameter, or Fail("登录已失效，请重新登录"). */
        public State.User user() {
            String token = str("token");
            State.User u = token == null ? null : state().userByToken(token);
            if (u == null) {
                throw new Fail("登录已失效，请重新登录");
            }
            return u;
        }

        /** The user named by "userId" and "password" (MD5), the way VFundingUtil.getUserInputJO
         *  identifies the caller on some paths; Fail when they don't match. */
        public State.User userByPassword() {
            State.User u = state().userById(integer("userId", -1));
            if (u == null || !u.password.equalsIgnoreCase(str("password", ""))) {
                throw new Fail("用户验证失败，请重新登录");
            }
            return u;
        }

        /** The page of all named by "page" (1-based) and "rows" (defRows when absent). */
        public <T> List<T> page(List<T> all, int defRows) {
            int rows = Math.max(1, integer("rows", defRows));
            int from = Math.max(0, (integer("page", 1) - 1) * rows);
            return all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()));
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    // ------------------------------------------------------------------ shared helpers

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Money rounded to cents. */
    public static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    public static String money(double d) {
        return String.format("%,.2f", d);
    }

    /** A plain web page with a title and a body (HTML). */
    public static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
    }

    /** A mobile number as the app accepts it (StringUtil.checkMobilePhone). */
    public static boolean isPhone(String s) {
        return s != null && s.matches("0?(13|14|15|17|18)[0-9]{9}");
    }

    /** Prints a line on the console, for things a person would see (SMS, unknown calls). */
    public static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ------------------------------------------------------------------ server

    /** A 1x1 grey PNG, served for every image URL in the data (/img/...), so pictures load. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");

    private static final Backend INSTANCE = new Backend();
    private static State state;
    private static HttpServer http;
    /** The ports are served by another copy of this class (see start()). */
    private static boolean remote;

    private Backend() {
        path("/img", req -> new Reply(200, "image/png", PNG));
        // for copies of this class that find the ports taken (see start())
        path("/__backend/ping", req -> Reply.text("backend"));
        path("/__backend/reset", req -> {
            reset();
            return Reply.text("ok");
        });
        path("/__backend/lastCode", req -> {
            String c = lastCode(req.need("phone"));
            return Reply.text(c == null ? "" : c);
        });
        registerModules(this);
    }

    /** The current state (of this copy; see start()). Calls run one at a time, so handlers may
     *  read and change it freely. */
    public static synchronized State state() {
        if (state == null) {
            state = State.load(DATA);
        }
        return state;
    }

    private static final String DATA = "stubs/backend/data.json";
    private static final String HOST = "127.0.0.1";
    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;
    private static final String KEYSTORE = "target/stub-tls/server.p12";

    /** Starts the servers once per JVM, in this process; later calls do nothing. When the ports
     *  are already served by a stand-in (a copy of this class in another class loader, as a
     *  Robolectric sandbox makes, or one run by itself), that one is used: reset() and lastCode()
     *  then reach it over http (/__backend/...). */
    public static synchronized void start() {
        if (http != null || remote) {
            return;
        }
        state();
        HttpServer h = null;
        HttpsServer s = null;
        try {
            InetAddress addr = InetAddress.getByName(HOST);
            try {
                h = HttpServer.create(new InetSocketAddress(addr, HTTP_PORT), 50);
            } catch (BindException e) {
                if ("backend".equals(remoteCall("ping"))) {
                    remote = true;
                    log("already served on " + HOST + ":" + HTTP_PORT + " by another copy: using it");
                    return;
                }
                throw e;
            }
            if (new File(KEYSTORE).isFile()) {
                s = HttpsServer.create(new InetSocketAddress(addr, HTTPS_PORT), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext(KEYSTORE, "changeit")));
            } else {
                log("no keystore at " + KEYSTORE + ": https is off (the build makes it in generate-test-resources)");
            }
        } catch (Exception e) {
            if (h != null) {
                h.stop(0);
            }
            throw new IllegalStateException("backend stand-in could not start (ports " + HTTP_PORT + "/"
                    + HTTPS_PORT + " need root and must be free): " + e, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        h.createContext("/", INSTANCE::serve);
        h.setExecutor(executor);
        h.start();
        if (s != null) {
            s.createContext("/", INSTANCE::serve);
            s.setExecutor(executor);
            s.start();
        }
        http = h;
        log("listening on http://" + HOST + ":" + HTTP_PORT
                + (s != null ? " and https://" + HOST + ":" + HTTPS_PORT : "") + ", data " + DATA);
    }

    /** Throws the state away and loads it again from the data file (users, tokens, codes, all). */
    public static synchronized void reset() {
        if (remote) {
            remoteCall("reset");
            return;
        }
        state = State.load(DATA);
    }

    /** The last code sent by SMS or voice to phone, or the last confirmation link mailed to an
     *  e-mail address; null if none. */
    public static synchronized String lastCode(String phone) {
        if (remote) {
            String c = remoteCall("lastCode?phone=" + phone);
            return c == null || c.isEmpty() ? null : c;
        }
        return state().lastSent.get(phone);
    }

    /** GET http://host:port/__backend/what on the stand-in that serves the ports; null if none. */
    private static String remoteCall(String what) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + HTTP_PORT
                    + "/__backend/" + what).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("running; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext(String path, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Request req = parse(ex);
            synchronized (Backend.class) {
                reply = dispatch(req);
            }
            what = ex.getRequestMethod() + " " + req.path
                    + (req.path.equals("/mobile") ? " " + req.str("methodName") : "");
        } catch (Throwable t) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            log("ERROR in " + what + "\n" + sw);
            reply = Reply.json(500, api(false, "服务器错误: " + t, null));
        }
        log(what + " -> " + reply.status + " " + summary(reply));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String summary(Reply r) {
        if (!r.contentType.startsWith("application/json")) {
            return r.contentType + " " + r.body.length + " bytes";
        }
        String s = new String(r.body, StandardCharsets.UTF_8);
        return s.length() > 200 ? s.substring(0, 200) + "..." : s;
    }

    private Reply dispatch(Request req) throws Exception {
        if (req.path.equals("/mobile")) {
            String name = req.str("methodName");
            Handler h = name == null ? null : mobileCalls.get(name);
            if (h == null) {
                System.err.println("[backend] UNKNOWN methodName '" + name + "' on /mobile: " + req);
                return Reply.json(404, fail(ERROR, "未知接口 " + name));
            }
            try {
                return toReply(h.handle(req));
            } catch (Fail f) {
                return f.reply != null ? f.reply : Reply.json(200, fail(f.code, f.getMessage()));
            }
        }
        String key = null;
        for (String k : pathCalls.keySet()) {
            if ((req.path.equals(k) || req.path.startsWith(k + "/") || k.isEmpty())
                    && (key == null || k.length() > key.length())) {
                key = k;
            }
        }
        if (key == null) {
            System.err.println("[backend] UNKNOWN path " + req);
            return Reply.json(404, apiFail("未知路径 " + req.path));
        }
        req.tail = req.path.length() > key.length() ? req.path.substring(key.length() + 1) : "";
        try {
            return toReply(pathCalls.get(key).handle(req));
        } catch (Fail f) {
            return f.reply != null ? f.reply : Reply.json(200, apiFail(f.getMessage()));
        }
    }

    private static Reply toReply(Object o) {
        if (o instanceof Reply) {
            return (Reply) o;
        }
        return Reply.json(200, o == null ? JsonNull.INSTANCE : o);
    }

    private static Request parse(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        String path = trimSlash(decode(rawPath == null ? "/" : rawPath));
        JsonObject params = new JsonObject();
        addForm(params, ex.getRequestURI().getRawQuery());

        byte[] bytes = readAll(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String trimmed = body.trim();
        if ((type != null && type.contains("json")) || trimmed.startsWith("{")) {
            if (!trimmed.isEmpty()) {
                JsonElement e = JsonParser.parseString(trimmed);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        params.add(en.getKey(), en.getValue());
                    }
                }
            }
        } else {
            addForm(params, body);
        }
        return new Request(ex.getRequestMethod(), path, params);
    }

    private static void addForm(JsonObject params, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            params.add(k, new JsonPrimitive(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String trimSlash(String p) {
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.equals("/") ? "" : p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

}
