/*
 * Keeps the SDK's process-wide state: init stores the game's Activity, loads the config into a new
 * SDKParams and then initialises CKUser, and the getters read from those. Init and login results
 * go to the GameMsgListener that CKUser holds, and they are dropped when none is set. Until init
 * runs, sdkParams is null, so getCurrChannel and getCKAppID throw NullPointerException.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.plugin.CKUser;

/**
 * SDK入口, 游戏在主Activity中调用init
 */
public class CKSDK {

	private static CKSDK instance;
	private Activity context;
	private SDKParams sdkParams;

	private CKSDK() {
	}

	public static CKSDK getInstance() {
		if (instance == null) {
			instance = new CKSDK();
		}
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
		this.sdkParams = new SDKParams();
		CKUser.getInstance().init();
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getCurrChannel() {
		return sdkParams.getInt("Channel");
	}

	public int getCKAppID() {
		return sdkParams.getInt("CKAppID");
	}

	/** 初始化结果交给游戏 */
	public void onInitResult(InitResult result) {
		GameMsgListener listener = CKUser.getInstance().getGameMsgListener();
		if (listener != null) {
			listener.onInitResult(result);
		}
	}

	/** 登陆结果交给游戏 */
	public void onLoginResult(LoginResult result) {
		GameMsgListener listener = CKUser.getInstance().getGameMsgListener();
		if (listener != null) {
			listener.onLoginResult(result);
		}
	}
}
