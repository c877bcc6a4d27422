/*
 * An empty callback type, taken by PolymerChannelSdk's abstract fusionShowVideo hook.
 */
package com.module.utils;

public interface ShowVideoCallback {
}
