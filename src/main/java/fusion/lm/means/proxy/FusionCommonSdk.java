/*
 * Routes the game's calls and its Application and Activity lifecycle events to a channel adapter
 * that is created by reflection. The attach step must run first. It records the Application as the
 * context, loads the adapter class named in the manifest, and can also build, attach and register
 * a second Application named the same way. Application create and terminate then go to that second
 * Application; create also reaches the adapter. Game operations go straight to the adapter.
 * Activity events reach the adapter only when it also implements ActivityCallback. All of this
 * state sits in one eagerly built singleton.
 */
package fusion.lm.means.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.FusionsdkListener;

/**
 * The game's one door to the SDK. The channel adapter and the channel's Application are the
 * classes the manifest's meta-data names (fusion_channel_sdk, fusion_channel_application).
 */
public class FusionCommonSdk {
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares the
     * same three fields.
     */
    private static final FusionCommonSdk instance = new FusionCommonSdk();

    /**
     * Holds the host Application, not the base context, and stays null until the attach step runs.
     */
    private Context context;
    /**
     * Stays null if the attach step never ran or if loading or constructing the class failed,
     * because that exception is caught and only logged.
     */
    private PolymerChannelSdk channelSdk;
    /**
     * Stays null when the manifest names no channel Application.
     */
    private Application channelApplication;

    public static FusionCommonSdk getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns an empty string rather than null while no adapter exists.
     */
    public String getChannelName() {
        return channelSdk == null ? "" : channelSdk.getChannelName();
    }

    /**
     * Creates the channel adapter and the channel's Application, attaches the latter to the base
     * context and registers it, so the framework hands it configuration and memory events.
     */
    public void onApplicationAttachBaseContextInApplication(Application app, Context base) {
        // Set before the try block, so the context is available even when loading the channel
        // classes fails.
        context = app;
        try {
            // newInstance needs a public no-argument constructor. A missing or wrong class name
            // throws, is caught below, and leaves channelSdk null.
            channelSdk = (PolymerChannelSdk) Class.forName(ManifestUtil.getMetaString(app, "fusion_channel_sdk"))
                    .newInstance();
            String applicationName = ManifestUtil.getMetaString(app, "fusion_channel_application");
            if (applicationName != null) {
                // The adapter has already been stored at this point, so a failure in this block
                // still leaves channelSdk usable. channelApplication is assigned before
                // attachBaseContext runs, so it stays set if the attach or registration throws.
                Class<?> applicationClass = Class.forName(applicationName);
                channelApplication = (Application) applicationClass.newInstance();
                // getMethod finds only public methods, so the named class must declare
                // attachBaseContext(Context) as public. It receives the framework's base context,
                // not app.
                applicationClass.getMethod("attachBaseContext", Context.class).invoke(channelApplication, base);
                app.registerComponentCallbacks(channelApplication);
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so application start continues without a
            // channel.
            LmGameLogger.Ex("lmgame_sdk", e);
        }
    }

    /**
     * The channel Application's onCreate runs before the adapter's applicationCreate. Each one is
     * skipped when the attach step left it null.
     */
    public void onApplicationCreate(Application app) {
        if (channelApplication != null) {
            channelApplication.onCreate();
        }
        if (channelSdk != null) {
            channelSdk.applicationCreate(app);
        }
    }

    /**
     * Only logs the change. The registered channel Application already receives configuration
     * changes through registerComponentCallbacks.
     */
    public void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
        LmGameLogger.i("onApplicationConfigurationChanged " + newConfig);
    }

    /**
     * Only the channel Application is told; the adapter gets no terminate call from here.
     */
    public void onApplicationTerminate(Application app) {
        if (channelApplication != null) {
            channelApplication.onTerminate();
        }
    }

    /**
     * Requires that the attach step created channelSdk. The listener is handed through unchanged,
     * and results come back through it.
     */
    public void FusionInit(Activity activity, FusionsdkListener listener) {
        channelSdk.init(activity, listener);
    }

    public void FusionLogin(Activity activity) {
        channelSdk.login(activity);
    }

    public void FusionLogout(Activity activity, boolean clearUserInfo) {
        channelSdk.logout(activity, clearUserInfo);
    }

    public void FusionSubmitData(Activity activity, FusionUserExtraData data) {
        channelSdk.submitData(activity, data);
    }

    public void FusionPay(Activity activity, FusionPayParams params) {
        channelSdk.pay(activity, params);
    }

    public void FusionExit(Activity activity) {
        channelSdk.exit(activity);
    }

    /**
     * Evaluated on every event instead of being cached. instanceof is false for null, so this also
     * covers the case where no adapter was loaded.
     */
    private ActivityCallback activityCallback() {
        return channelSdk instanceof ActivityCallback ? (ActivityCallback) channelSdk : null;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (activityCallback() != null) {
            activityCallback().onNewIntent(activity, intent);
        }
    }

    public void onStart(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onStop(activity);
        }
    }

    /**
     * The adapter hears of destruction once either way: through ActivityCallback when it
     * implements it, otherwise through its own onDestroy. Only when no adapter exists is nothing
     * called.
     */
    public void onDestroy(Activity activity) {
        if (activityCallback() != null) {
            activityCallback().onDestroy(activity);
        } else if (channelSdk != null) {
            channelSdk.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityCallback() != null) {
            activityCallback().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activityCallback() != null) {
            activityCallback().onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback() != null) {
            activityCallback().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activityCallback() != null) {
            activityCallback().onWindowFocusChanged(activity, hasFocus);
        }
    }
}
