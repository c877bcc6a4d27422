/*
 * Shows a full-screen splash overlay inflated from the "splash_screen" layout by adding the view
 * straight to the WindowManager rather than using a Dialog. The isShowing flag pairs show with
 * dismiss, so a repeated show or an extra dismiss does nothing.
 */
package com.garrelio.ynjg;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class SplashDialog {

    private Context context;
    private WindowManager windowManager;
    private View dialogView;
    private boolean isShowing;

    public SplashDialog(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (isShowing) {
            return;
        }

        // 加载自定义的Dialog样式布局
        int splashScreenResId = context.getResources().getIdentifier("splash_screen", "layout", context.getPackageName());
        dialogView = LayoutInflater.from(context).inflate(splashScreenResId, null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        // NOT_FOCUSABLE leaves key input with the window beneath. NOT_TOUCH_MODAL passes touches
        // outside the view to other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        windowManager.addView(dialogView, params);
        isShowing = true;
    }

    public void dismiss() {
        if (!isShowing || dialogView == null) {
            return;
        }

        try {
            // If removeView throws, neither field is reset, so isShowing stays true and a later
            // dismiss tries again.
            windowManager.removeView(dialogView);
            dialogView = null;
            isShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
