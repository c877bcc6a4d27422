/*
 * An empty callback type, taken by PolymerChannelSdk's abstract fusionCheckVideo hook.
 */
package com.module.utils;

public interface CheckVideoCallback {
}
