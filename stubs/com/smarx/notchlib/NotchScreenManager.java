/*
 * Stand-in for notchlib's NotchScreenManager (not served here): once the decor view is attached,
 * reads the display cutout of its display (API 29 and up; API 28 has it only in the window's
 * insets) and reports whether there is one.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

public class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // A posted runnable runs only once the view is attached, when its display is known.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Below API 28 this stub always reports no notch, unlike notchlib, which on those
                // levels asks the device maker's own notch interfaces.
                DisplayCutout cutout = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cutout = decorView.getDisplay().getCutout();
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && decorView.getRootWindowInsets() != null) {
                    cutout = decorView.getRootWindowInsets().getDisplayCutout();
                }
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                info.hasNotch = cutout != null && !cutout.getBoundingRects().isEmpty();
                callback.onResult(info);
            }
        });
    }
}
