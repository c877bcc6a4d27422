/*
 * Stand-in for notchlib's INotchScreen (not served here): the callback and result that
 * NotchScreenManager reports.
 */
package com.smarx.notchlib;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
    }
}
