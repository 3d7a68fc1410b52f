/*
 * Implemented by the class configured as plugin.2; CKAd forwards to it only when one was built.
 */
package com.ck.sdk.interfaces;

/**
 * 渠道广告插件
 */
public interface IAd {

	void loadAd(int type, int position);

	void closeAA(int type, int position);
}
