/*
 * Exercises UnityPlayerActivity against SdkServerStub, which every test starts first. Each test
 * launches the activity and waits for SDK init to settle. It then drives one native entry point:
 * device id, init retries, splash, temperature, Bugly, role upload, pay parameters, brightness,
 * notch, voice permissions, web view, or restart. Results are read back from Robolectric shadows,
 * from UnityPlayer log lines, and from the stub's log of received requests. await lets the SDK's
 * worker threads answer while the main looper runs.
 */
package com.garrelio.ynjg;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.youwan.ynjg.R;

import fusion.lm.communal.utils.various.GsonUtil;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Before
    public void startServer() {
        SdkServerStub.start();
    }

    @Test
    public void startKeepsTheDeviceIdAndInitsTheSdk() {
        UnityPlayerActivity first = launch();
        // The id must not be the literal "0", and a second launch must return the same value, so
        // the id persists across activities.
        String id = first.getImei();
        assertNotEquals("0", id);
        assertTrue(first.SdkInited);
        assertEquals(id, launch().getImei());
    }

    @Test
    public void initGivesUpAfterThreeTriesWithoutTheServer() {
        // Stopping the server before launch makes every init attempt fail, so launch returns once
        // initFailedCount reaches 3.
        SdkServerStub.stop();
        UnityPlayerActivity activity = launch();
        assertFalse(activity.SdkInited);
        // Three failures give a single toast, not one toast per attempt.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("fusion init failed: no answer from the server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashTemperatureAndBugly() {
        // The thermometer is registered before launch, because the activity looks for the sensor
        // while it is created.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(thermometer);
        UnityPlayerActivity activity = launch();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        // The splash is the first view added through the window manager; its first child shows the
        // text "ynjg".
        ViewGroup splash = (ViewGroup) windows.getViews().get(0);
        assertEquals("ynjg", ((TextView) splash.getChildAt(0)).getText().toString());
        activity.hideSplash();
        assertFalse(windows.getViews().contains(splash));
        // After a 36.5 reading is sent to the registered listeners, GetDeviceTemperature returns
        // that last value.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(thermometer, new float[]{36.5f}).build(), thermometer);
        assertEquals(36.5f, activity.GetDeviceTemperature(), 0);
        activity.SetBuglyAppInfo("2.0.0", "youwan");
        assertEquals("2.0.0", CrashReport.getAppVer());
        assertEquals("youwan", CrashReport.getAppChannel());
    }

    @Test
    public void sendDataReachesTheChannelUnderTheActionsEventName() {
        UnityPlayerActivity activity = launch();
        // The role fields are written in unquoted lenient JSON, and each call below appends its
        // own job and action.
        String role = "{role_id:r1,role_name:n,role_level:3,server_id:s1,server_name:S,vip_level:1,"
                + "role_create_time:1700000000000,guildName:g,guildId:7,power:99,job:";
        // This call carries no role fields and yields no upload; only the three full calls do.
        activity.CallSDKSendData("{action:0,role_id:r1}");
        activity.CallSDKSendData(role + "1,action:0}");
        activity.CallSDKSendData(role + "2,action:1}");
        activity.CallSDKSendData(role + "5,action:2}");
        await(() -> uploads().size() >= 3);
        // Each form's eventName plus its profession must match. Job 1 with action 0 gives event 3
        // and profession "神策(血屠)". Job 2 with action 1 gives event 2 and profession "梦华(玄音)". Job
        // 5 with action 2 gives event 4 with an empty profession, since a null would append
        // "null".
        Map<String, String> expected = Map.of("1", "3神策(血屠)", "2", "2梦华(玄音)", "5", "4");
        for (Map<String, String> form : uploads()) {
            assertEquals(expected.get(form.get("professionId")), form.get("eventName") + form.get("profession"));
        }
        // Checked again after the loop, so an extra fourth upload would fail the test.
        assertEquals(3, uploads().size());
    }

    @Test
    public void payParamsBrightnessAndNotch() {
        UnityPlayerActivity activity = launch();
        assertEquals("{\"path\":\"createorder\",\"ext\":\"{}\"}", activity.CallPreSDKPay());
        // With no brightness setting stored, 0.5 is returned.
        assertEquals(0.5f, activity.GetScreenBrightness(), 0);
        // A stored value of 51 on the 0 to 255 scale gives 51 / 255 = 0.2.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        assertEquals(0.2f, activity.GetScreenBrightness(), 1e-6);
        assertFalse(activity.IsNotchScreen());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        // A fresh launch is used after the top cutout is added to the default display.
        assertTrue(launch().IsNotchScreen());
    }

    @Test
    public void voicePermissionsAnswerUnity() {
        UnityPlayerActivity activity = launch();
        String[] bluetooth = {BLUETOOTH_CONNECT, BLUETOOTH_SCAN};
        activity.RequestVoicePermissions();
        assertArrayEquals(bluetooth, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The two results below add the second and third log lines: code 1 "已授权" when both entries
        // are granted, and code 0 "未授权" when both are denied.
        activity.onRequestPermissionsResult(1024, bluetooth, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1024, bluetooth, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN);
        // BLUETOOTH_SCAN is now held, so no result is simulated, yet a granted message still
        // follows; the activity answers Unity directly.
        activity.RequestVoicePermissions();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        String granted = "_AppRoot.OnNativeMessage: VoiceResultEvent#{\"code\":1,\"msg\":\"已授权\"}";
        assertEquals(List.of(granted, granted.replace("1,\"msg\":\"已", "0,\"msg\":\"未"), granted), messages);
    }

    @Test
    public void webViewLoadsTheUrlAndClosesOnItsButton() {
        UnityPlayerActivity activity = launch();
        activity.jumpWebView("https://h5.youwan-sdk.example/notice.html");
        // Idling is needed because the new activity starts only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The web activity is built from the started intent, so it receives the URL through its
        // extras.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://h5.youwan-sdk.example/notice.html", shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.closeBtn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void restartEndsTheProcess() {
        UnityPlayerActivity activity = launch();
        List<Integer> exits = new ArrayList<>();
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, so installing this manager does not block other
        // calls. checkExit records the status and throws, so System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            // The restart must start RequestPermissionActivity with FLAG_ACTIVITY_CLEAR_TASK, then
            // exit with status 0, which the manager turns into the SecurityException.
            assertThrows(SecurityException.class, activity::CallSDKRestart);
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(RequestPermissionActivity.class.getName(), restart.getComponent().getClassName());
            assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } finally {
            // The previous manager is restored even if an assertion fails.
            System.setSecurityManager(old);
        }
        assertEquals(List.of(0), exits);
    }

    /** Starts the game and waits for its SDK init to end, so no init of it answers into a later test. */
    private static UnityPlayerActivity launch() {
        // The activity is built without an intent, as a launcher start would do.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        await(() -> activity.SdkInited || activity.initFailedCount == 3);
        return activity;
    }

    /** Runs the main looper until done holds, while the SDK's worker threads answer (10 s at most). */
    private static void await(BooleanSupplier done) {
        // 200 rounds of 50 ms give about 10 s of real time. Each round also runs whatever the main
        // looper has queued.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the condition never came true, this fails the calling test instead of letting it
        // continue.
        assertTrue(done.getAsBoolean());
    }

    /** The forms the channel server received for role uploads. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> uploads() {
        List<Map<String, String>> forms = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkServerStub")) {
            // Each matching stub line holds the path, one space, then the form as JSON; the text
            // after the first space is parsed into a Map.
            if (item.msg.contains("/api/role/upload")) {
                forms.add(GsonUtil.GsonToBean(item.msg.substring(item.msg.indexOf(' ') + 1), Map.class));
            }
        }
        return forms;
    }
}
