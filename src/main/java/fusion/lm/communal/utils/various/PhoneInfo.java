/*
 * Gathers device identity and environment facts into public fields for the fusion server's
 * requests. The constructor fills the fields once, while the network type is read fresh on every
 * call. getInstance keeps one instance and rebuilds it whenever a different Context object is
 * passed, rerunning every check. The random uuid stays the same across rebuilds because it is kept
 * in SharedPreferences.
 */
package fusion.lm.communal.utils.various;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import fusion.lm.communal.utils.EmulatorCheck;

import java.io.File;
import java.util.UUID;

/**
 * The device facts the fusion server receives with every request. A value the app may not read
 * (IMEI without permission or from Android 10 on, IMSI, MAC, location, an OAID with no provider)
 * is "".
 */
public class PhoneInfo {
    private static PhoneInfo instance;

    public static final String model = Build.MODEL;
    public static final String brand = Build.BRAND;

    private final Context context;
    /**
     * Among these, only IMEI is ever filled in by the constructor.
     */
    public String IMEI = "";
    public String OAID = "";
    public String IMSI = "";
    public String mac = "";
    public String deviceInfo = Build.DEVICE;
    public String utma;
    public String resolution;
    public int androidLevel = Build.VERSION.SDK_INT;
    public String androidVersion = Build.VERSION.RELEASE;
    public String isEmulator;
    public String isRoot;
    @SuppressWarnings("deprecation")
    public String serial = Build.SERIAL;
    public String serialNumber = "";
    public String android_Id;
    public String operatCodeStr;
    public String uuidstr;
    public String abi = TextUtils.join(",", Build.SUPPORTED_ABIS);

    public static synchronized PhoneInfo getInstance(Context context) {
        // Contexts are compared by identity, so switching between an Activity and the Application
        // context builds a new instance at each switch.
        if (instance == null || instance.context != context) {
            instance = new PhoneInfo(context);
        }
        return instance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private PhoneInfo(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw pixel size written as width*height, for example "1080*2340", in the orientation
        // current at creation.
        resolution = metrics.widthPixels + "*" + metrics.heightPixels;
        // Only the qemu pipes and the emulator files decide this flag; it is "1" when either check
        // finds a path.
        isEmulator = EmulatorCheck.pingQemu() || EmulatorCheck.checkStaticBin() ? "1" : "0";
        // Root is judged only by an su binary at one of these two paths.
        isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
        android_Id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (android_Id == null) {
            android_Id = "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        operatCodeStr = tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
        // The version test keeps getDeviceId from being called from Android 10 on, where it throws
        // for ordinary apps. The permission is checked at runtime, and only when the first two
        // tests pass.
        if (tm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            IMEI = tm.getDeviceId() == null ? "" : tm.getDeviceId();
        }
        SharedPreferences sp = context.getSharedPreferences("lm_phone_info", Context.MODE_PRIVATE);
        // The uuid is created once and kept in the private "lm_phone_info" preferences, so every
        // later instance and launch reuses it; utma takes the same value.
        uuidstr = sp.getString("uuid", null);
        if (uuidstr == null) {
            uuidstr = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuidstr).apply();
        }
        utma = uuidstr;
    }

    public String getImei() {
        return IMEI;
    }

    public String getOAID() {
        return OAID;
    }

    /**
     * "wifi", "mobile", or "none" without a connected network.
     */
    @SuppressWarnings("deprecation")
    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as "none", and every connected type
        // other than Wi-Fi, such as Ethernet, reports as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public String getLocation() {
        return "";
    }
}
