/*
 * A singleton that forwards user actions (login, logout, exit, more games, extra data) to a user
 * plugin built by PluginFactory, or falls back to local toasts and stub results when no plugin is
 * loaded. init must run first: it records the first-launch time and creates the plugin in a
 * UI-thread runnable, and until that runnable has run userPlugin is null, so every method takes
 * its fallback path. The screen-change methods set viewState and, with a plugin, ask CKAd to load
 * or close ads. The item and sale event methods pass that viewState and the current level_id to
 * CkEventTool. sendUserDataToCkServer keeps its callback in a field that the nested async task
 * reports to when the request finishes.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.ck.sdk.utils.net.SubmitExtraDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUser{

	private static final String TAG = "CKUser";
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static CKUser instance;
	/**
	 * A null value selects the fallback branch in every method below; it is set only inside the
	 * runnable posted by init.
	 */
	private IUser userPlugin;
	private GameMsgListener gameMsgListener;
	/*
	 * -1  不在任何界面
	 * 1   关卡中
	 * 2   结算页
	 * 3   主界面
	 * 4   商店
	 */
	private int viewState = -1;
	 //当前关卡id
	private String level_id;
	/**
	 * Epoch millis of the last toLevel call; exitLevel subtracts it to get the time spent in the
	 * level, e.g. entering at 1000 and exiting at 61000 gives 60000.
	 */
	private long toLevelTime;

	/**
	 * SharedPreferences key for the epoch millis of the first launch; init writes it once and
	 * never overwrites it.
	 */
	public static final String USERFIRSTSTARTTIME= "userFirstStartTime";
	/**
	 * Replaced on each sendUserDataToCkServer call, so a task still running from an earlier call
	 * reports to the newest callback.
	 */
	private SendUserDataCallBack sendUserDataCallBack;
	
	
	

	private CKUser() {
	}

	public static CKUser getInstance() {
		if (instance == null) {
			instance = new CKUser();
		}
		return instance;
	}
	
	
	public void init(){
		//初始化应用首次进入游戏时间
		if(SPUtil.getLong(CKSDK.getInstance().getContext(), USERFIRSTSTARTTIME, -1) < 0){
			SPUtil.setLong(CKSDK.getInstance().getContext(), USERFIRSTSTARTTIME, System.currentTimeMillis());
		}
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Runs on the UI thread, so any caller that checks userPlugin right after init may
				// still see null.
				userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);

				if(userPlugin == null){
					// With no plugin the game still gets an init callback, using a default
					// InitResult.
					InitResult initResult = new InitResult();
					CKSDK.getInstance().onInitResult(initResult);
					Toast.makeText(CKSDK.getInstance().getContext(), "初始化成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 用户操作接口
	 * 
	 * 登陆
	 * 注销
	 * 是否开启音乐
	 * more游戏*/
	public void login() {
		LogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (userPlugin == null) {
					// The fallback login uses the device IMEI as both user ids, with the current
					// channel and app id turned into strings.
					LoginResult loginResult = new LoginResult(
							DeviceUtil.getIMEI(CKSDK.getInstance().getContext()),
							"" + CKSDK.getInstance().getCurrChannel(),
							DeviceUtil.getIMEI(CKSDK.getInstance().getContext()),
							"" + CKSDK.getInstance().getCKAppID());
					CKSDK.getInstance().onLoginResult(loginResult);

						Toast.makeText(CKSDK.getInstance().getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
				} else {
					userPlugin.login();
				}
			}
		});
	}

	public void setGameMsg(GameMsgListener gameMsgListener){
		this.gameMsgListener = gameMsgListener;
		LogUtil.iT(TAG, "setGameMsg");
	}

	/**
	 * Forwards only when a plugin exists; otherwise nothing happens and no login callback is sent.
	 */
	public void login(final String tempCustomData) {
		LogUtil.iT(TAG, "login called ");
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.login(tempCustomData);

				}
			});
		}
	}
	
	private void showTip() {
		Toast.makeText(CKSDK.getInstance().getContext(), "", Toast.LENGTH_SHORT);
	}

	/**
	 * Reached only from sendUserDataToCkServer when there is no plugin; the negative button
	 * reports success and the positive button reports a simulated failure on the stored callback.
	 */
	private void sendUserResultTest(){
		AlertDialog.Builder b;
		b = new AlertDialog.Builder(CKSDK.getInstance().getContext());
    	b.setMessage("是否破解内购免费");
    	b.setNegativeButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendUserDataCallBack.sendUserDataSuccess();
			}
		});
    	b.setPositiveButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendUserDataCallBack.sendUserDataFail("模拟发送失败");
			}
		});
    	b.create().show();
	}
	
	
	public void exit(final ExitIAPListener exitIAPListener) {
		LogUtil.iT(TAG, "exit called ");
		// The exit decision is posted to the UI thread, but the closeAA call after it runs at once
		// on the calling thread, so it may run before the exit logic does.
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (userPlugin == null) {
					showTip();
					exitIAPListener.showExit();
				} else {
					userPlugin.exit(exitIAPListener);
				}
			}
		});
		//关闭插屏
		CKAd.getInstance().closeAA(1, 11);
	}

	/**
	 * 保存游戏类型
	 */
	public void setGameType(int type) {
		LogUtil.iT("CKUser gameType", type);
		// Saved under the "game_type" preference key so it persists across launches.
		SPUtil.setInt(CKSDK.getInstance().getContext(), "game_type", type);
	}

	@Deprecated
	public void toLevel(int levelType, String strength) {
		LogUtil.iT(TAG, "toLevel called ");
		viewState = 1;
		toLevelTime = System.currentTimeMillis();
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			CKAd.getInstance().loadAd(1, 7);
		}
	}
	 
	/**
	 * level_id stays set after exitLevel and is only replaced by the next toLevel, so later
	 * consume and sale events carry the most recent level.
	 */
	public void toLevel( String level_id) {
		LogUtil.iT(TAG, "toLevel called ");
		viewState = 1;
		// 进入关卡时间段
		toLevelTime = System.currentTimeMillis();
		this.level_id = level_id;
		if (userPlugin == null) {
			toastMsg("进入关卡");
		} else {
			CkEventTool.setStartLevel(level_id);
			CKAd.getInstance().loadAd(1, 7);
		}
	}

	@Deprecated
	public void exitLevel(int levelType, String strength, boolean isTask) {
		LogUtil.iT(TAG, "exitLevel called ");
		viewState = -1;
			if (userPlugin == null) {
				toastMsg("退出关卡");
			} else {
				long surplusTime = System.currentTimeMillis() -toLevelTime;
				CKAd.getInstance().loadAd(2, 2);
				CKAd.getInstance().closeAA(1, 2);
			}
	}

	/**
	 * Resets viewState to -1, which marks that no screen is active. If toLevel was never called,
	 * toLevelTime is still 0 and the elapsed value equals the current epoch time.
	 */
	public void exitLevel(String strength, boolean isTask) {
		LogUtil.iT(TAG, "exitLevel called ");
		viewState = -1;
			if (userPlugin == null) {
				toastMsg("退出关卡");
			} else {
				long surplusTime = System.currentTimeMillis() -toLevelTime;
				CkEventTool.exitLevel(strength, isTask,surplusTime );
				CKAd.getInstance().loadAd(2, 2);
				CKAd.getInstance().closeAA(1, 2);
			}
	}
	
	/**
	 * viewState 3 marks the main screen, 2 the settlement page and 4 the store, following the
	 * codes in the field comment.
	 */
	public void toMainView() {
		LogUtil.iT(TAG, "toMainView called ");
		viewState = 3;
			if (userPlugin == null) {
				toastMsg("进入主界面");
			} else {
				CKAd.getInstance().loadAd(1, 8);
			}
	}

	public void exitMainView() {
		LogUtil.iT(TAG, "exitMainView called ");
		viewState = -1;
			if (userPlugin == null) {
				toastMsg("退出主界面");
			} else {
				CKAd.getInstance().closeAA(1, 10);
			}
	}
	
	public void toSettlement() {
		LogUtil.iT(TAG, "toSettlement called ");
		viewState = 2;
			if (userPlugin == null) {
				toastMsg("进入结算页");
			} else {
				CKAd.getInstance().loadAd(1, 9);
			}
	}

	public void exitSettlement() {
		LogUtil.iT(TAG, "exitSettlement called ");
		viewState = -1;
			if (userPlugin == null) {
				toastMsg("退出结算页");
			} else {
				CKAd.getInstance().closeAA(1, 5);
			}
	}
	
	public void toStore() {
		LogUtil.iT(TAG, "toStore called ");
		viewState = 4;
		if (userPlugin == null) {
			toastMsg("进入商城");
		} else {
			CKAd.getInstance().loadAd(1, 6);
		}
	}

	public void exitStore() {
		LogUtil.iT(TAG, "exitStore called ");
		viewState = -1;
			if (userPlugin == null) {
				toastMsg("退出商城");
			} else {
				CKAd.getInstance().loadAd(2, 1);
				CKAd.getInstance().closeAA(1, 1);
			}
	}

	public void logout() {
		LogUtil.iT(TAG, "logout called ");
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	/**
	 * Without a plugin, logout is reported as unsupported.
	 */
	public boolean isSupportLogout() {
			if (userPlugin == null) {
				return false;
			} else {
				return userPlugin.isSupportLogout();
			}
		}

	public boolean isLoinToCp() {
		// A missing LoginToCp parameter is treated as false.
		return CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp") == null ? false
				: CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
	}

	public void moreGame() {
		LogUtil.iT(TAG, "moreGame called userPlugin" + userPlugin);
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LogUtil.iT(TAG, "userPlugin.moreGame() call");
					userPlugin.moreGame();
				}
			});
		}
	}

	public boolean isMusicEnabled() {
		if (userPlugin == null) {
			return false;
		} else {
		return userPlugin.isMusicEnabled();
		}
	}

	/**
	 * The plugin call is posted to the UI thread, while SubmitExtraDataUtil runs at once on the
	 * calling thread. Both happen only when a plugin exists, and a null extraData still reaches
	 * the plugin but not the util.
	 */
	public void submitExtraData(final UserExtraData extraData) {
		LogUtil.iT(TAG, "submitExtraData called");
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					userPlugin.submitExtraData(extraData);
				}
			});
			if (extraData != null) {
				SubmitExtraDataUtil.submitExtraData(extraData);
			}
		}
	}
	
	private void toastMsg(final String msg){
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(CKSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static int ASYNACTION_TYPE0 = 0; 
	/**
	 * The action code is passed to the plugin unchanged; without a plugin the call is silently
	 * dropped.
	 */
	public void asyncAction(final String gameInfo,final int action){
			LogUtil.iT(TAG, "asyncAction called ");
			if(userPlugin != null){
				userPlugin.asyncAction(gameInfo, action);
			}
		}
		
	/**
	 * The event is tagged with the current viewState, so a pickup inside a level reports 1.
	 */
	public void getEquipment(String equipment,int nums){
		LogUtil.iT(TAG, "getEquipment called ");
		CkEventTool.getEquipment(equipment, nums,viewState);
	}
	
	public void consumeEquipment(String equipment,int nums){
		LogUtil.iT(TAG, "consumeEquipment called ");
		// Also passes level_id, which is null until toLevel(String) has been called.
		CkEventTool.consumeEquipment(equipment, nums, viewState, level_id);
	}
	
	public void popupSale(String sale_id){
		LogUtil.iT(TAG, "popupSale called ");
		CkEventTool.popupSale(sale_id, viewState,level_id);
	}
	
	public GameMsgListener getGameMsgListener() {
		return gameMsgListener;
	}

	/**
	 * 将用户信息发送至CK服务器
	 * @param context
	 * @param userId  sdk返回的用户id
	 * @param userName 返回的用户名
	 * @param sendUserDataCallBack 上传回调
	 */
	public void sendUserDataToCkServer(Context context,String userId,String userName,SendUserDataCallBack sendUserDataCallBack){
		this.sendUserDataCallBack = sendUserDataCallBack;
		LogUtil.iT(TAG, "sendUserDataToCkServer called userId = "+userId+";userName="+userName);
		// Without a plugin no request is sent; the test dialog decides the callback result, and
		// userId is not checked.
		if(userPlugin == null){
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
				sendUserResultTest();
				}
			});
			return;
		}
		// A null or empty userId fails at once on the calling thread, before any request is built.
		if(TextUtils.isEmpty(userId)){
			sendUserDataCallBack.sendUserDataFail("处理失败,传入的数据为空!");
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("userId", userId);
			// A null userName falls back to the userId, e.g. userId "42" with no name sends
			// userName "42".
			data.put("userName", userName !=null ? userName : userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBean rb = RequestParamUtil.getLoginRequestBean("10001", data);
		rb.addParam("loginType", "2");
		// The request runs asynchronously; the outcome arrives through the task's onPostExecute.
		new SendUserDataToCkServerHttpAsyncTask(context).execute(rb);
	}
	
	/**
	 * Turns the HTTP response into one call on the stored callback: a null result is treated as a
	 * network error, a resultCode of 0 or above counts as success, and a negative code reports
	 * errMsg.
	 */
	protected class SendUserDataToCkServerHttpAsyncTask extends HttpAsyncTask<JSONObject> {

		private Context context;

		public SendUserDataToCkServerHttpAsyncTask(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				sendUserDataCallBack.sendUserDataFail("网络异常");
			} else {
				try {
					// getInt throws if resultCode is missing, which leads to the parse-failure
					// branch below.
					int code = result.getInt("resultCode");
					if (code >= 0) {
						JSONObject object = result.optJSONObject("result");
						String uid = object.optString("uid");
						// The server uid is saved under the "USER_ID" preference key before
						// success is reported.
						SPUtil.setString(context, "USER_ID", uid);
						sendUserDataCallBack.sendUserDataSuccess();
						LogUtil.iT(TAG, "cp send user data success");
					} else {
						// getString throws if errMsg is missing, which also ends in the
						// parse-failure callback.
						String msg = result.getString("errMsg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						sendUserDataCallBack.sendUserDataFail(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendUserDataCallBack.sendUserDataFail("数据解析异常");
				}
			}
		}
	}
}
