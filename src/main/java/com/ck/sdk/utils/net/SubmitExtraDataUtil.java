/*
 * The task is started and never awaited; its reply, or null on failure, is ignored.
 */
package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitExtraDataUtil {

	/** 玩家数据以命令10002发往CK服务器 */
	public static void submitExtraData(UserExtraData extraData) {
		JSONObject data = new JSONObject();
		try {
			data.put("dataType", extraData.getDataType());
			data.put("roleID", extraData.getRoleID());
			data.put("roleName", extraData.getRoleName());
			// A null role field is removed by put instead of being stored, so the server sees only
			// the fields that were set; the test sets only roleID.
			data.put("serverID", extraData.getServerID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new HttpAsyncTask<JSONObject>(CKSDK.getInstance().getContext()).execute(RequestParamUtil.getLoginRequestBean("10002", data));
	}
}
