/*
 * Sends form-encoded POST requests and reads the answer synchronously, so the calling thread
 * blocks for up to the connect and read timeouts. The text form returns the body on HTTP 200 and
 * null on any other status or on any exception. The typed form parses that body through GsonUtil,
 * so a failed request and an unparseable body both reach the caller as null.
 */
package fusion.lm.communal.urlRequest;

import fusion.lm.communal.utils.various.GsonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POSTs. Call them off the main thread.
 */
public class HttpRequest {
    /**
     * In milliseconds: a connect waits at most 10 s and each read at most 15 s, and an expiry
     * throws, which the call turns into null.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Returns the body of the answer, or null when the request failed.
     */
    public static String post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Each key and value is URL-encoded as UTF-8 and the pairs are joined by &, in map
            // iteration order, and a null value is sent as an empty field. For example, {a=1, b=x
            // y} becomes a=1&b=x+y.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer; any status other than
            // 200, including other 2xx codes, is logged and gives null.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                LmGameLogger.e("lmgame_sdk", "POST " + url + " answered " + status);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        } finally {
            // Runs in finally, so the connection is released on success, on an error status and on
            // an exception alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static <T> T post(String url, Map<String, String> params, Class<T> cls) {
        String body = post(url, params);
        return body == null ? null : GsonUtil.GsonToBean(body, cls);
    }
}
