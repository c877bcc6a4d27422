/*
 * Reads the channel's settings on demand: the domain from manifest meta-data, and the orientation
 * from the activity's current configuration.
 */
package com.norriria.usrcck.units;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.type.Orientation;

import fusion.lm.communal.utils.various.ManifestUtil;

/**
 * The channel SDK's settings.
 */
public class BstConfig {
    private final Context mContext;

    public BstConfig(Context context) {
        mContext = context;
    }

    /**
     * Any orientation other than landscape, including an undefined one, is reported as Portrait.
     */
    public static Orientation getIsLandscape(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Orientation.Landscape;
        }
        return Orientation.Portrait;
    }

    /**
     * The channel server's address, ending in "/": the meta-data youwan_domain of the app
     * manifest, or null when it is absent.
     */
    public String getBstDomain() {
        // Nothing is cached, so each call reads the manifest meta-data again.
        return ManifestUtil.getMetaString(mContext, "youwan_domain");
    }
}
