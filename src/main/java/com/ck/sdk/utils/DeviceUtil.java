/*
 * Returns an identifier for the device, preferring the telephony device ID.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {

	/** 取不到IMEI时(Android 10起系统拒绝)用ANDROID_ID */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// getDeviceId needs the phone-state permission; a refusal throws SecurityException,
			// which is caught so the fallback below still runs.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			LogUtil.iT("DeviceUtil", "getDeviceId refused");
		}
		// Covers both a refused call and a null or empty ID from a device without telephony.
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
