/*
 * Declares the activity hooks a channel adapter can implement to follow the game activity.
 * FusionCommonSdk casts its adapter to this type on every event and forwards the event only when
 * the cast applies; otherwise the event is dropped. The one exception is onDestroy, which falls
 * back to the adapter's own method.
 */
package fusion.lm.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, handed on to a channel that implements this.
 */
public interface ActivityCallback {
    void onCreate(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * requestCode is the value the activity passed when it started the other activity, so one
     * implementer can tell its own results apart from other modules' results.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * grantResults runs parallel to permissions, with one PackageManager grant constant per
     * requested permission.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onBackPressed(Activity activity);
}
