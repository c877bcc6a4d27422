/*
 * Checks JavaUtil's emulator detection and memory readings on Robolectric's device: sensors and
 * Build fields are set through shadows, each verdict is read back from the latest toast, and a
 * custom Debug shadow feeds fixed memory figures.
 */
package com.raldedex.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Debug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JavaUtilTest {

    @Test
    public void checkIsSimulatorFlagsNoLightSensorAndEmulatorBuilds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Robolectric's device has no light sensor, and that alone gives the emulator verdict.
        assertTrue(JavaUtil.CheckIsSimulator(activity));
        assertEquals("检查到您的设备违规,将限制您的所有功能使用!", ShadowToast.getTextOfLatestToast());
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // With a light sensor and the default build, the device passes.
        assertFalse(JavaUtil.CheckIsSimulator(activity));
        assertEquals("登录设备正常,功能可以正常使用了!", ShadowToast.getTextOfLatestToast());
        // An x86_64 ABI by itself flags the device even with the light sensor present.
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        assertTrue(JavaUtil.CheckIsSimulator(activity));
        // Reset first so the fingerprint is the only emulator sign on the next check.
        ShadowBuild.reset();
        ShadowBuild.setFingerprint("generic/sdk_phone");
        assertTrue(JavaUtil.CheckIsSimulator(activity));
    }

    @Test
    @Config(shadows = FilledMemoryInfo.class)
    public void memoryReadings() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 300 << 20 bytes is 300 MiB; the expected 300 shows availMem is reported in MiB.
        info.availMem = 300L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(300, JavaUtil.GetAndroidRemianMemory(activity));
        // A null context gives -1 instead of a reading.
        assertEquals(-1, JavaUtil.GetAndroidRemianMemory(null));
        // 63 = 1+2+4+8+16+32; each field is a distinct bit, so the total shows each figure was
        // added exactly once.
        assertEquals(63, JavaUtil.getMemory());
    }

    /** Debug.getMemoryInfo is native; this fills one figure per total getMemory adds. */
    @Implements(Debug.class)
    public static class FilledMemoryInfo {
        @Implementation
        protected static void getMemoryInfo(Debug.MemoryInfo info) {
            info.dalvikPss = 1;
            info.dalvikPrivateClean = 2;
            info.dalvikPrivateDirty = 4;
            info.dalvikSharedClean = 8;
            info.dalvikSharedDirty = 16;
            info.dalvikSwappablePss = 32;
        }
    }
}
