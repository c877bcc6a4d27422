/*
 * Both directions share one cipher setup and build a fresh Cipher on every call. Any failure, such
 * as a bad key, bad Base64 or a padding mismatch, is logged and returned as "" rather than thrown.
 */
package fusion.lm.communal.utils.encode;

import android.util.Base64;

import fusion.lm.communal.utils.various.LmGameLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The fusion protocol's AES: a 16-character key, PKCS5 padding, Base64 text.
 */
public class Encryption {

    public static String encrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return "";
    }

    /**
     * Returns "" when the text was not encrypted with this key.
     */
    public static String decrypt(String text, String key) {
        try {
            // NO_WRAP on both sides keeps the Base64 text on one line, so decrypt accepts exactly
            // what encrypt produces.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return "";
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key itself, so their length must be 16, 24 or 32
        // bytes. Any other length makes init throw, and the calling method then returns "".
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
