/*
 * Every read and write goes to the app-private preferences file named SP_NAME, which the test also
 * opens directly to check what was stored.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences
 */
public class SPUtil {

	public static final String SP_NAME = "ck_sdk";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * defValue comes back only when the key is absent.
	 */
	public static long getLong(Context context, String key, long defValue) {
		return getSP(context).getLong(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value.
		getSP(context).edit().putLong(key, value).apply();
	}

	public static void setInt(Context context, String key, int value) {
		getSP(context).edit().putInt(key, value).apply();
	}

	public static void setString(Context context, String key, String value) {
		getSP(context).edit().putString(key, value).apply();
	}
}
