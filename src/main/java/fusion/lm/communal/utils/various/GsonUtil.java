/*
 * Converts objects to and from JSON with one shared Gson instance, which Gson allows to be used
 * across threads.
 */
package fusion.lm.communal.utils.various;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            // Parse errors are logged and turned into null, so a null result can mean either no
            // value or bad text.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
            return null;
        }
    }
}
