/*
 * Both constructors are empty, so subclasses get plain Application behaviour whichever one they
 * call.
 */
package com.norriria.usrcck;

import android.app.Application;

/**
 * The channel SDK's application base class. The applications of the game and of the channel
 * extend it; it adds nothing to Application.
 */
public class BstApp extends Application {
    /**
     * Android creates the manifest's Application through its public no-argument constructor, so
     * this one has to stay.
     */
    public BstApp() {
    }

    /**
     * Nothing reads the number.
     */
    public BstApp(int mode) {
    }
}
