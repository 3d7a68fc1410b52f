/*
 * Builds requests to the configured CKServerUrl with the fields cmd, appId, channel and data,
 * where data is the JSON payload as text.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.RequestBean;

import org.json.JSONObject;

public class RequestParamUtil {

	/** 发往配置CKServerUrl的请求, cmd为命令号 */
	public static RequestBean getLoginRequestBean(String cmd, JSONObject data) {
		RequestBean rb = new RequestBean(CKSDK.getInstance().getSDKParams().getString("CKServerUrl"));
		rb.addParam("cmd", cmd);
		// appId and channel go through getInt, so non-numeric config values throw here, before any
		// request is made.
		rb.addParam("appId", "" + CKSDK.getInstance().getCKAppID());
		rb.addParam("channel", "" + CKSDK.getInstance().getCurrChannel());
		rb.addParam("data", data.toString());
		return rb;
	}
}
