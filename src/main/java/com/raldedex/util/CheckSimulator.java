/*
 * Static emulator checks: each method returns the result of one test, either a library check or a
 * comparison of build properties, and none of them combines or caches the results.
 */
package com.raldedex.util;

import android.app.Activity;
import android.os.Build;

import fusion.lm.communal.utils.EmulatorCheck;
import fusion.lm.communal.utils.various.DevicesUtils;

/**
 * Emulator signs that Android reports, for JavaUtil.CheckIsSimulator. Each is true on an emulator.
 */
public class CheckSimulator {

	/**
	 * Inverts DevicesUtils.hasLightSensorManager, so a device with no light sensor counts as an
	 * emulator.
	 */
	public static boolean notHasLightSensorManager(Activity Act) {
		return !DevicesUtils.hasLightSensorManager(Act);
	}

	/**
	 * The build values that emulator images carry.
	 */
	public static boolean isFeatures() {
		// One match among these is enough; the vbox and test-keys checks ignore case, while the
		// generic prefixes and model names must match case exactly.
		return Build.FINGERPRINT.startsWith("generic")
			|| Build.FINGERPRINT.toLowerCase().contains("vbox")
			|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
			|| Build.MODEL.contains("google_sdk")
			|| Build.MODEL.contains("Emulator")
			|| Build.MODEL.contains("Android SDK built for x86")
			|| Build.MANUFACTURER.contains("Genymotion")
			|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
			|| "google_sdk".equals(Build.PRODUCT);
	}

	/**
	 * Phones have Arm ABIs; an x86 ABI means an emulator.
	 */
	public static boolean checkIsNotRealPhone() {
		return EmulatorCheck.checkX86();
	}

	/**
	 * Returns EmulatorCheck.pingQemu unchanged.
	 */
	public static boolean checkPipes() {
		return EmulatorCheck.pingQemu();
	}
}
