/*
 * Static helpers for the game shell. One switches a window to immersive fullscreen and one reads
 * the status bar height from system resources. Others keep agreement-accepted and agreement-read
 * flags, each in its own SharedPreferences file under the key "value", and read notice times. The
 * last packs two 32-bit integers given as text into one long.
 */
package com.garrelio.ynjg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class PhoneUtils {
    /**
     * 隐藏底部虚拟导航键并全屏
     */
    public static void hideBottomUIMenu(Window window) {
        if (window == null) return;
            View decorView = window.getDecorView();
            // The LAYOUT flags let content draw beneath the system bars, and IMMERSIVE_STICKY
            // makes bars revealed by a swipe hide again by themselves.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
    }



    public static int batteryValue = -1;
    public static int batteryMax = 100;
    public static int netWorkType = -1;

    public static int getNoticeLastUpdateTime(Context context, String key) {
        SharedPreferences shp = context.getSharedPreferences
                ("gameNoticeTime", Context.MODE_PRIVATE);
        // A key that was never stored reads as 1.
        return shp.getInt(key, 1);
    }

    public static void setAgreementStatus(Context context, String status) {
        SharedPreferences shp = context.getSharedPreferences("agreementStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorNew = shp.edit();
        // Only the exact string "1" stores true; "0", "true" or any other text stores false, and a
        // null status throws NullPointerException.
        editorNew.putBoolean("value", status.equals("1"));
        // commit writes synchronously, so getAgreementStatus called right after sees the new
        // value.
        editorNew.commit();
    }

    public static boolean getAgreementStatus(Context context) {
        SharedPreferences shp = context.getSharedPreferences
                ("agreementStatus", Context.MODE_PRIVATE);
        // Reads false until setAgreementStatus has stored something.
        return shp.getBoolean("value", false);
    }

    public static void setAgreementReadStatus(Context context, String status) {

        SharedPreferences shp = context.getSharedPreferences("agreementReadStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorNew = shp.edit();
        boolean flag = status.equals("1");
        editorNew.putBoolean("value", flag);
        Log.e("setAgreementReadStatus", "setAgreementReadStatus: " + status + "-----" + flag);
        editorNew.commit();
    }

    public static boolean getAgreementReadStatus(Context context) {
        SharedPreferences shp = context.getSharedPreferences
                ("agreementReadStatus", Context.MODE_PRIVATE);
        boolean flag = shp.getBoolean("value", false);
        Log.e("getAgreementReadStatus", "setAgreementReadStatus::::::::::::::::: ");
        Log.e("getAgreementReadStatus", flag + "");
        return flag;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The framework's own dimen is looked up by name; if it is absent the id is 0 and the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("hwj", "**getStatusBarHeight**" + result);
        return result;
    }

    public static long int32ToLong(String str, String split) {
        long result = 0;
        Log.e("int32ToLong", "int32ToLong::::" + str);
        // split() takes a regex, so escape the separators that are regex metacharacters
        if (split.equals(".")) {
            split = "\\.";
        } else if (split.equals("|")) {
            split = "\\|";
        }
        String[] parts = str.split(split);
        // The mask keeps the int's 32 bits unsigned, so "-1" becomes 0xFFFFFFFF rather than a
        // sign-extended long. Fewer than two parts throws ArrayIndexOutOfBoundsException, and
        // non-integer text throws NumberFormatException.
        result = Integer.parseInt(parts[0]) & 0xFFFFFFFFL;
        result = result << 32;
        // & binds tighter than |, so the low half is masked before the OR. Example: "1.2" with "."
        // gives (1 << 32) | 2 = 4294967298.
        result = result | Integer.parseInt(parts[1]) & 0xFFFFFFFFL;
        Log.e("intToLong", "int32ToLong: :::" + result);
        return result;
    }
}
