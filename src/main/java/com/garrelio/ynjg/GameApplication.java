/*
 * Hands each of four application lifecycle events (base-context attach, create, configuration
 * change, terminate) to the FusionCommonSdk singleton. Each override lets BstApp handle the event
 * first and passes the SDK this application plus any event argument.
 */
package com.garrelio.ynjg;

import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.BstApp;

import fusion.lm.means.proxy.FusionCommonSdk;

public class GameApplication  extends BstApp {
    public GameApplication() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FusionCommonSdk
                .getInstance()
                .onApplicationCreate(this);
    }


    @Override
    protected void attachBaseContext(Context context) {
        // Android calls attachBaseContext before onCreate, so the SDK receives the context here
        // before its onApplicationCreate call.
        super.attachBaseContext(context);
        FusionCommonSdk
                .getInstance()
                .onApplicationAttachBaseContextInApplication(this, context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FusionCommonSdk
                .getInstance()
                .onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FusionCommonSdk
                .getInstance()
                .onApplicationTerminate(this);
    }
}
