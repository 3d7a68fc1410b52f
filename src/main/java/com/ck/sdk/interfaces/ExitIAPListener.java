/*
 * Handed to IUser.exit; the user plugin calls it to pass exiting to the game.
 */
package com.ck.sdk.interfaces;

public interface ExitIAPListener {

	/** 显示游戏的退出界面 */
	void showExit();
}
