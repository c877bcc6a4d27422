/*
 * Entry activity that decides from BLUETOOTH_SCAN status and Android version whether to open
 * UnityPlayerActivity at once or first request permissions. If the permission is denied below
 * Android 12, the game opens directly. If it is denied on Android 12 or later, Bluetooth connect
 * and scan are requested. If it is granted, phone-state and storage permissions are requested.
 * After any request, onRequestPermissionsResult opens the game.
 */
package com.garrelio.ynjg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class RequestPermissionActivity extends Activity {

    /**
     * Both request calls use this code, so the result handler treats the Bluetooth and the
     * phone/storage requests alike.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startNodeDiscovery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Tag-----", "-----------授权 结果");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked: BLUETOOTH_CONNECT for the Bluetooth request,
            // READ_PHONE_STATE for the other. When it is denied, a toast is the only response and
            // this activity stays open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "蓝牙 permission granted", Toast.LENGTH_SHORT).show();
                // 用户授予了权限，继续执行后续逻辑
                Intent intent = new Intent(this, UnityPlayerActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "蓝牙 permission denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    public void startNodeDiscovery() {
        // Below Android 12 BLUETOOTH_SCAN is not a runtime permission, so the game starts directly
        // without a request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                //低于安卓12
                Log.e("Tag-----", "-----------已经授权");
                Intent intent = new Intent(this, UnityPlayerActivity.class);
                startActivity(intent);
            } else {
                Log.e("Tag-----", "-----------请求授权");
                //这条代码是申请权限的。
                //安卓12 请求权限讨论分支
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, PERMISSION_REQUEST_CODE);
            }
        } else {
            Log.e("Tag-----", "-----------没有授权");

            // Even with BLUETOOTH_SCAN granted, the game does not start here; it starts only from
            // the result callback once READ_PHONE_STATE is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
}
