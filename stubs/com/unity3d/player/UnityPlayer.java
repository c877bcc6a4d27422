/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not served here): an empty view with
 * the members UnityPlayerActivity calls. No game runs in it; UnitySendMessage logs each message
 * under the tag "UnityPlayer" so a run can read what the game's scripts would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /**
     * The lifecycle listener is ignored, so neither callback ever fires; Unity's player calls it
     * when it unloads or quits.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    /**
     * Logs "gameObject.method: message" under the tag "UnityPlayer".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }

    public void newIntent(Intent intent) {
    }

    /**
     * Empty here, unlike Unity, whose destroy shuts the engine down.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * No game takes the event, so it is left unhandled.
     */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
