/*
 * Ties the process lifecycle to the channel library. After BstApp handles creation, configuration
 * changes, termination or memory pressure, the NorriRiaManager singleton receives the same event
 * with this Application as its context.
 */
package fusion.sdk.channel.youwan;

import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.BstApp;
import com.norriria.usrcck.NorriRiaManager;

/**
 * Application class that passes process-level callbacks to NorriRiaManager. In every override,
 * BstApp handles the event first through super.
 */
public class ActionApplication extends BstApp {
    @Override
    public void onCreate() {
        super.onCreate();
        NorriRiaManager.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only the base class sees this call, and the manager is not told about it.
        super.attachBaseContext(base);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NorriRiaManager.getInstance().onTerminate(this);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed on unchanged.
        NorriRiaManager.getInstance().onTrimMemory(this, level);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NorriRiaManager.getInstance().onLowMemory(this);
    }
}
