/*
 * Each call is logged before it is forwarded, so it leaves a trace even when there is no plugin.
 * The plugin is built once, on the first getInstance, so CKSDK.init must already have loaded the
 * config.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.PluginFactory;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.utils.LogUtil;

/**
 * Singleton facade over the ad plugin. Without a plugin the calls are only logged.
 */
public class CKAd {

	private static final String TAG = "CKAd";
	private static CKAd instance;
	private IAd adPlugin;

	private CKAd() {
		// A class that does not implement IAd throws ClassCastException. When construction throws,
		// instance stays null, so the next getInstance tries again.
		adPlugin = (IAd) PluginFactory.getInstance().initPlugin(2);
	}

	public static CKAd getInstance() {
		if (instance == null) {
			instance = new CKAd();
		}
		return instance;
	}

	public void loadAd(int type, int position) {
		LogUtil.iT(TAG, "loadAd called type=" + type + ";position=" + position);
		if (adPlugin != null) {
			adPlugin.loadAd(type, position);
		}
	}

	/** 关闭广告 */
	public void closeAA(int type, int position) {
		LogUtil.iT(TAG, "closeAA called type=" + type + ";position=" + position);
		if (adPlugin != null) {
			adPlugin.closeAA(type, position);
		}
	}
}
