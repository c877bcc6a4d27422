/*
 * Checks the permission screen's two-step flow. With no Bluetooth permission held, it asks for
 * BLUETOOTH_CONNECT and BLUETOOTH_SCAN and starts UnityPlayerActivity only after an accepted
 * result. Once BLUETOOTH_SCAN is already granted, it asks for phone-state and storage permissions
 * instead.
 */
package com.garrelio.ynjg;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void asksForBluetoothAndStartsTheGameOnlyWhenGranted() {
        RequestPermissionActivity activity = Robolectric.setupActivity(RequestPermissionActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        String[] bluetooth = {BLUETOOTH_CONNECT, BLUETOOTH_SCAN};
        assertArrayEquals(bluetooth, shadow.getLastRequestedPermission().requestedPermissions);
        // Clears the queue, so the checks below see only activities started by the simulated
        // results.
        shadow.clearNextStartedActivities();
        // Request code 1024. With the first entry denied, no activity starts, even though the
        // second entry is granted.
        activity.onRequestPermissionsResult(1024, bluetooth, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivity());
        // With the first entry granted and the second denied, the game starts, so only
        // BLUETOOTH_CONNECT's result decides.
        activity.onRequestPermissionsResult(1024, bluetooth, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(UnityPlayerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withBluetoothGrantedAsksForPhoneAndStorage() {
        // Granted before the activity is created, because the activity checks held permissions
        // during setup. Holding BLUETOOTH_SCAN alone is enough to skip the Bluetooth request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN);
        RequestPermissionActivity activity = Robolectric.setupActivity(RequestPermissionActivity.class);
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
