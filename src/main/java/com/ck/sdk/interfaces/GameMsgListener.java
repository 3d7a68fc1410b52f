/*
 * Set on CKUser; CKSDK forwards each init and login result to it and skips both when none is set.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;

/**
 * 游戏接收SDK结果的监听
 */
public interface GameMsgListener {

	void onInitResult(InitResult result);

	void onLoginResult(LoginResult result);
}
