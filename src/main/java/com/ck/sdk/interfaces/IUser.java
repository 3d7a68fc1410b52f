/*
 * Implemented by the class configured as plugin.1; PluginFactory builds it by reflection, so
 * implementations need a public no-argument constructor.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.UserExtraData;

/**
 * 渠道用户插件
 */
public interface IUser {

	void login();

	void login(String customData);

	void exit(ExitIAPListener exitIAPListener);

	void logout();

	boolean isSupportLogout();

	void moreGame();

	boolean isMusicEnabled();

	void submitExtraData(UserExtraData extraData);

	void asyncAction(String gameInfo, int action);
}
