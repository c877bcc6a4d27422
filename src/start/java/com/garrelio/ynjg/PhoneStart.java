/*
 * Drives one launch of the app inside Robolectric from start to finish. It starts SdkServerStub,
 * opens RequestPermissionActivity and answers its request as granted, then builds
 * UnityPlayerActivity from the intent that activity started. It waits for SDK init, triggers
 * login, and answers the login page through its JavaScript interface. Finally it dumps selected
 * log tags. Virtual time moves only through run, which also sleeps briefly so the SDK's worker
 * threads can answer.
 */
package com.garrelio.ynjg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norriria.usrcck.units.TempView;
import com.norriria.usrcck.units.WebObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServerStub;

/**
 * The app's start on this machine, where Robolectric is the phone: `mvn -q test -Dtest=PhoneStart`.
 * It is not a test. Android creates GameApplication from the manifest and then the launcher;
 * this class plays the player: it allows the permission request, lets the game come up with the
 * SDK servers' stand-in running, and signs in on the channel's login page once the game's script
 * asks for it. It prints what the Unity stand-in received and the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        // The server has to be up before the game activity exists, because init starts while the
        // activity is set up.
        SdkServerStub.start();
        // setupActivity takes the activity through create, start and resume, and it is during that
        // setup that the permission request is made.
        RequestPermissionActivity activity = Robolectric.setupActivity(RequestPermissionActivity.class);
        ShadowActivity launcher = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = launcher.getLastRequestedPermission();
        // Granting on the shadow application makes later permission checks pass. The callback
        // below is a separate step, because Robolectric delivers no result by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Builds one PERMISSION_GRANTED entry per requested permission, matching the result array
        // the framework would send.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, granted);
        // This is the intent the permission screen started after the grant; building the game from
        // it keeps its extras and component.
        Intent next = launcher.getNextStartedActivity();
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        // Loops until init succeeds or fails three times. Each pass advances 100 ms of looper time
        // and sleeps 20 ms of real time.
        while (!game.SdkInited && game.initFailedCount < 3) {
            run(100);
        }
        if (game.SdkInited) {
            // the game's script asks for login; the player signs in on the channel's page
            game.CallSDKLogin();
            run(100);
            // The login page is added as a TempView on the content frame; the cast below assumes
            // its first child is the WebView.
            ViewGroup content = game.findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof TempView) {
                    WebView page = (WebView) ((TempView) content.getChildAt(i)).getChildAt(0);
                    System.out.println("login page: " + shadowOf(page).getLastLoadedUrl());
                    ((WebObject) shadowOf(page).getJavascriptInterface("android")).sdk_login_success("player1");
                }
            }
            // Stops at the first UnityPlayer log entry or after 50 passes, about 5 s of looper
            // time.
            for (int i = 0; i < 50 && ShadowLog.getLogsForTag("UnityPlayer").isEmpty(); i++) {
                run(100);
            }
        }
        print("What the Unity stand-in received", "UnityPlayer");
        print("The SDK's log", "SdkTag", "SdkServerStub", "NorriRiaManager");
        SdkServerStub.stop();
    }

    /**
     * idleFor advances the main looper's clock and runs every task due by then. The sleep gives
     * background threads real time to post their answers.
     */
    private static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }

    /**
     * Prints matching entries in the order they were logged, keeping any entry whose tag is one of
     * the given tags.
     */
    private static void print(String title, String... tags) {
        System.out.println("== " + title);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
