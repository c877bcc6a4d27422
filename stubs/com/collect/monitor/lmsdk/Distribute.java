/*
 * Stand-in for the ad-attribution collector (com.collect.monitor.lmsdk), an ad service that is
 * not rebuilt here. It reports no attribution: every channel id is "".
 */
package com.collect.monitor.lmsdk;

public class Distribute {
    private static final Distribute instance = new Distribute();

    public static Distribute getInstance() {
        return instance;
    }

    public String getTTChannelId() {
        return "";
    }

    public String getGDTChannelId() {
        return "";
    }

    public String getKs_channelId() {
        return "";
    }
}
