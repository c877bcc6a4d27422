/*
 * Owns at most one TempView page at a time on top of the activity's content view, plus the
 * signed-in uid that WebObject sets and clears. Every page answer goes through onPageAnswer, which
 * removes the page before the game's callback runs. All of this touches the view tree, so calls
 * must come from the UI thread.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norriria.usrcck.units.GCallback;
import com.norriria.usrcck.units.TempView;

/**
 * Shows the channel's pages over the game's activity, and takes the pages' answers from
 * WebObject to hand them to the game's GCallback.
 */
public class BstProxyManager {
    private final Activity mActivity;
    private final GCallback gCallback;
    private TempView tempView;
    private String uid;

    public BstProxyManager(Activity activity, GCallback callback) {
        mActivity = activity;
        gCallback = callback;
    }

    /**
     * true shows the page at url (relative to the channel's domain, or absolute) over the
     * activity's content, in place of any open page; false closes the open page.
     */
    public void showTempView(boolean show, String url) {
        // Any open page is removed first, so opening a new page replaces the old one instead of
        // stacking on it.
        if (tempView != null) {
            ((ViewGroup) tempView.getParent()).removeView(tempView);
            tempView = null;
        }
        if (show) {
            tempView = new TempView(mActivity);
            tempView.loadUrl(mActivity, this, url);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(tempView);
        }
    }

    public boolean isTempViewShown() {
        return tempView != null;
    }

    /**
     * Pauses or resumes the open page's WebView, the first child of TempView.
     */
    public void pauseTempView(boolean pause) {
        // With no page open this does nothing, so lifecycle calls may arrive at any time.
        if (tempView != null) {
            WebView webView = (WebView) tempView.getChildAt(0);
            if (pause) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        }
    }

    /**
     * A page has answered: closes it and returns the game's callback, to hand the answer on.
     */
    public GCallback onPageAnswer() {
        // Closing first means the game's callback runs with no page on screen, and a page it opens
        // in response is not removed afterwards.
        showTempView(false, null);
        return gCallback;
    }

    /**
     * The signed-in player's uid, or null when no one is signed in.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Set on a page's login and cleared on logout or account change; NorriRiaManager reads it when
     * the user-centre button is tapped.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
