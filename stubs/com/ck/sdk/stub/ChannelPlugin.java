/*
 * Every construction reports an init result, so each instance PluginFactory builds adds one. calls
 * is static and shared by all instances until cleared.
 */
package com.ck.sdk.stub;

import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.interfaces.IUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a channel's SDK, not a real one: the user plugin and the ad plugin in one class.
 * Init and login are answered at once for a local player, exit shows the game's exit, and every
 * other call is only written to calls, for the tests to read.
 */
public class ChannelPlugin implements IUser, IAd {

	public static final List<String> calls = new ArrayList<String>();

	public ChannelPlugin() {
		CKSDK.getInstance().onInitResult(new InitResult());
	}

	@Override
	public void login() {
		login(null);
	}

	@Override
	public void login(String customData) {
		CKSDK sdk = CKSDK.getInstance();
		sdk.onLoginResult(new LoginResult("local", "" + sdk.getCurrChannel(), "local", "" + sdk.getCKAppID()));
	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		exitIAPListener.showExit();
	}

	@Override
	public void logout() {
		calls.add("logout");
	}

	@Override
	public boolean isSupportLogout() {
		calls.add("isSupportLogout");
		return true;
	}

	@Override
	public void moreGame() {
		calls.add("moreGame");
	}

	@Override
	public boolean isMusicEnabled() {
		calls.add("isMusicEnabled");
		return true;
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		calls.add("submitExtraData " + extraData.getRoleID());
	}

	@Override
	public void asyncAction(String gameInfo, int action) {
		calls.add("asyncAction " + gameInfo + " " + action);
	}

	@Override
	public void loadAd(int type, int position) {
		calls.add("loadAd " + type + " " + position);
	}

	@Override
	public void closeAA(int type, int position) {
		calls.add("closeAA " + type + " " + position);
	}
}
