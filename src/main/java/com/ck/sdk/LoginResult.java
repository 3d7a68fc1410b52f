/*
 * Built once with all four IDs and only read after, since there are no setters. Numeric channel
 * and app IDs travel here as their decimal text, as ChannelPlugin builds them.
 */
package com.ck.sdk;

/**
 * 登陆结果
 */
public class LoginResult {

	private String userID;
	private String channelID;
	private String sdkUserID;
	private String appID;

	public LoginResult(String userID, String channelID, String sdkUserID, String appID) {
		this.userID = userID;
		this.channelID = channelID;
		this.sdkUserID = sdkUserID;
		this.appID = appID;
	}

	public String getUserID() {
		return userID;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getAppID() {
		return appID;
	}
}
