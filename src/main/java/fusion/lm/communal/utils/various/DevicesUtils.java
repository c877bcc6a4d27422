/*
 * Reads simple hardware facts from Android: a CPU summary string and whether a light sensor
 * exists.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

public class DevicesUtils {

    /**
     * The device's hardware and primary ABI, as Android reports them.
     */
    public static String getSimpleCpuInfo() {
        // Falls back to "" when no ABI is listed, so the result looks like "qcom|arm64-v8a", or
        // "qcom|" when none is listed.
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return Build.HARDWARE + "|" + abi;
    }

    /**
     * Emulators usually have no light sensor; real phones do.
     */
    public static boolean hasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a missing sensor and gives false.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }
}
