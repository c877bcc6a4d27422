/*
 * Stand-in for the SDK servers: the fusion server (init, login check, orders, role reports) and
 * the youwan channel server (role upload). Those are a game's sign-in and billing servers and are
 * not rebuilt; this is a plain HTTP server on 127.0.0.1, started in-process by the start and by
 * tests. A JVM-wide URL stream handler sends the SDK's hosts (*.sdkhost.example,
 * *.sdkhost-test.example, h5.youwan-sdk.example) to it and every other address on as usual.
 * It reads each request as the SDK sends it and computes its answer from it; it charges nothing.
 */
package sdkserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.encode.Encryption;
import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.lm.communal.utils.various.GsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServerStub {
    public static final String TAG = "SdkServerStub";
    private static final String PORT_PROPERTY = "sdkserver.stub.port";
    private static final String[] HOSTS = {".sdkhost.example", ".sdkhost-test.example", "h5.youwan-sdk.example"};
    private static HttpServer server;

    /**
     * Starts the server once and routes the SDK's hosts to it.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            installRouting();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", SdkServerStub::handle);
            server.start();
            System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the server: the SDK's hosts then refuse every connection.
     */
    public static synchronized void stop() {
        try {
            installRouting();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) {
            System.clearProperty(PORT_PROPERTY);
            server.stop(0);
            server = null;
        }
    }

    private static void installRouting() throws IOException {
        if (System.getProperty("sdkserver.stub.routing") != null) {
            return;
        }
        // URLs made before the factory is set keep Java's own handlers, which the router hands
        // every other address to.
        final URL http = new URL("http://127.0.0.1/");
        final URL https = new URL("https://127.0.0.1/");
        final URLStreamHandler router = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (routed(u.getHost())) {
                    String port = System.getProperty(PORT_PROPERTY);
                    if (port == null) {
                        throw new ConnectException("the SDK servers' stand-in is not running");
                    }
                    return new URL(http, "http://127.0.0.1:" + port + "/" + u.getHost() + u.getFile()).openConnection();
                }
                return new URL("https".equals(u.getProtocol()) ? https : http, u.toExternalForm()).openConnection();
            }
        };
        try {
            URL.setURLStreamHandlerFactory(protocol ->
                    "http".equals(protocol) || "https".equals(protocol) ? router : null);
        } catch (Error alreadySet) {
            // another class loader of this JVM installed the same router
        }
        System.setProperty("sdkserver.stub.routing", "1");
    }

    private static boolean routed(String host) {
        for (String suffix : HOSTS) {
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String api = slash < 0 ? "/" : path.substring(slash);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (host.endsWith("youwan-sdk.example")) {
            Log.i(TAG, host + api + " " + GsonUtil.GsonToString(form));
            answer = "/api/role/upload".equals(api) ? roleUpload(form) : error(404, "unknown api " + api);
        } else {
            answer = fusion(host, api + (query.isEmpty() ? "" : "?ct=" + query.get("ct") + "&ac=" + query.get("ac")), form);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String roleUpload(Map<String, String> form) {
        if (isEmpty(form.get("roleId"))) {
            return error(1, "roleId missing");
        }
        return "{\"code\":0,\"msg\":\"ok\"}";
    }

    @SuppressWarnings("unchecked")
    private static String fusion(String host, String api, Map<String, String> form) {
        if (isEmpty(form.get("p")) || isEmpty(form.get("ts"))) {
            Log.i(TAG, host + api + " without p and ts");
            return error(2, "p and ts are required");
        }
        String plain = Encryption.decrypt(form.get("p"), key(form.get("ts")));
        Map<String, String> params = GsonUtil.GsonToBean(plain, Map.class);
        Log.i(TAG, host + api + " " + plain);
        if (params == null) {
            return error(2, "p is not encrypted with ts");
        }
        switch (api) {
            case "/?ct=sdk&ac=init":
                return init(host, params);
            case "/?ct=user&ac=login_check":
                return loginCheck(params);
            case "/?ct=pay&ac=order":
                return order(params);
            case "/role/report":
                return roleReport(params);
            default:
                return error(404, "unknown api " + api);
        }
    }

    private static String init(String host, Map<String, String> params) {
        String gameId = params.get("game_id");
        if (isEmpty(gameId)) {
            return error(1, "game_id missing");
        }
        String domain = host.substring(host.indexOf('.') + 1);
        Map<String, String> urls = new HashMap<>();
        urls.put("zf", "https://account." + domain + "/v1/pay");
        urls.put("user", "https://account." + domain + "/v1/personal");
        urls.put("n_hb", "https://account." + domain + "/v1/new_hongbao");
        urls.put("rha", "https://rh-api." + domain + "/");
        urls.put("pfl", "https://pf-log." + domain + "/");
        urls.put("notice_x", "https://account." + domain + "/v1/notice?game_id=" + gameId);
        urls.put("notice_y", "https://account." + domain + "/v1/notice?new=1&game_id=" + gameId);
        return success(urls);
    }

    private static String loginCheck(Map<String, String> params) {
        String uid = params.get("uid");
        if (isEmpty(uid)) {
            return error(1, "uid missing");
        }
        String userId = params.get("channel") + "_" + uid;
        Map<String, String> result = new HashMap<>();
        result.put("user_id", userId);
        result.put("new_sign", MD5Provider.md5string(params.get("game_id") + ":" + userId));
        return success(result);
    }

    private static String order(Map<String, String> params) {
        String gameOrder = params.get("order_id");
        String price = params.get("total_price");
        if (isEmpty(gameOrder) || isEmpty(price)) {
            return error(1, "order_id and total_price are required");
        }
        String orderId = "FO" + MD5Provider.md5string(params.get("package_id") + ":" + gameOrder).substring(0, 18);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> result = new HashMap<>();
        result.put("order_id", orderId);
        result.put("timestamp", timestamp);
        result.put("ext_sign", MD5Provider.md5string(orderId + timestamp + price));
        return success(result);
    }

    @SuppressWarnings("unchecked")
    private static String roleReport(Map<String, String> params) {
        Map<String, Object> role = params.get("role_info") == null ? null
                : GsonUtil.GsonToBean(params.get("role_info"), Map.class);
        if (role == null || role.get("roleId") == null || isEmpty(String.valueOf(role.get("roleId")))) {
            return error(1, "role_info without roleId");
        }
        return "{\"code\":0,\"msg\":\"role report accepted\"}";
    }

    private static String success(Map<String, String> data) {
        String ts = MD5Provider.md5string(UUID.randomUUID().toString());
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        Map<String, String> wrapped = new HashMap<>();
        wrapped.put("d", Encryption.encrypt(GsonUtil.GsonToString(data), key(ts)));
        wrapped.put("ts", ts);
        answer.put("data", wrapped);
        return GsonUtil.GsonToString(answer);
    }

    private static String error(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return GsonUtil.GsonToString(answer);
    }

    /**
     * The AES key of the fusion protocol: the first 16 characters of md5(ts), as PolymerApiUtil
     * derives it.
     */
    private static String key(String ts) {
        String md5 = MD5Provider.md5string(ts);
        return PolymerApiUtil.getEncKey(md5 + md5, "");
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(text)) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
