/*
 * A static helper that replaces the system clipboard's contents with one plain-text clip.
 */
package com.norriria.usrcck.units;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    /**
     * Puts text on the system clipboard as plain text.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text"; any earlier clip is replaced, not appended to.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
