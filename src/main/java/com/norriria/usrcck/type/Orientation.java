/*
 * Two values; BstConfig.getIsLandscape maps any non-landscape configuration to Portrait.
 */
package com.norriria.usrcck.type;

public enum Orientation {
    Landscape,
    Portrait
}
