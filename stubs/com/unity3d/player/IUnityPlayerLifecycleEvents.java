/*
 * Stand-in for the Unity engine's IUnityPlayerLifecycleEvents (the engine is not served here): the
 * two callbacks UnityPlayerActivity implements.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
