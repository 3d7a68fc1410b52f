/*
 * Exercises CKUser end to end under Robolectric. Each test initialises CKSDK with a real Activity,
 * collects init and login results through a listener, and checks what reaches ChannelPlugin's
 * calls list, the SDK preferences, the event database and a local CKServer. The tests rely on the
 * classpath config naming ChannelPlugin as the plugins, channel 3, app ID 1001, and a CKServerUrl
 * on the port the server opens.
 */
package com.ck.sdk.plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ck.sdk.CKSDK;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.GameMsgListener;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.stub.CKServer;
import com.ck.sdk.stub.ChannelPlugin;
import com.ck.sdk.utils.files.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CKUserTest {

	private final List<InitResult> inits = new ArrayList<InitResult>();
	private final List<LoginResult> logins = new ArrayList<LoginResult>();
	private final CKUser user = CKUser.getInstance();
	private Activity activity;
	private SharedPreferences prefs;
	private CKServer server;

	@Before
	public void setUp() throws Exception {
		// calls is static, shared by every plugin instance and every test, so it is emptied before
		// each one.
		ChannelPlugin.calls.clear();
		// The listener must be set before CKSDK.init, because init reports through it;
		// initKeepsFirstStartTimeAndReportsInit counts on that first report.
		user.setGameMsg(new GameMsgListener() {
			public void onInitResult(InitResult result) {
				inits.add(result);
			}

			public void onLoginResult(LoginResult result) {
				logins.add(result);
			}
		});
		// A fully set-up Activity supplies the context for preferences, the database and the SDK.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CKSDK.getInstance().init(activity);
		prefs = activity.getSharedPreferences(SPUtil.SP_NAME, 0);
		// The server binds the port parsed from the configured URL so that SDK requests reach it;
		// a URL without a port gives -1 and binding fails.
		server = new CKServer(new URL(CKSDK.getInstance().getSDKParams().getString("CKServerUrl")).getPort());
		// doInBackground, HTTP round trip included, now finishes inside execute; the result still
		// waits on the main looper until a test idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void initKeepsFirstStartTimeAndReportsInit() throws Exception {
		// setUp's init already stored this; the sleep makes sure an overwrite by the second init
		// would store a different millisecond.
		long first = prefs.getLong(CKUser.USERFIRSTSTARTTIME, -1);
		Thread.sleep(5);
		CKSDK.getInstance().init(activity);
		assertTrue(first > 0);
		assertEquals(first, prefs.getLong(CKUser.USERFIRSTSTARTTIME, -1));
		// One result from setUp's init and one from the repeat here.
		assertEquals(2, inits.size());
	}

	@Test
	public void loginReportsChannelAndAppId() {
		user.login();
		user.login("custom");
		assertEquals(2, logins.size());
		for (LoginResult result : logins) {
			// Channel and app ID are read from the config as ints and come back as decimal
			// strings.
			assertEquals("3", result.getChannelID());
			assertEquals("1001", result.getAppID());
		}
	}

	@Test
	public void exitShowsExitAndClosesInterstitial() {
		final boolean[] shown = {false};
		// The exit listener runs before exit returns, so the flag can be checked at once.
		user.exit(() -> shown[0] = true);
		assertTrue(shown[0]);
		assertEquals(Arrays.asList("closeAA 1 11"), ChannelPlugin.calls);
	}

	@Test
	public void screensReachAdPlugin() {
		user.toLevel("L1");
		user.exitLevel("3", true);
		user.toMainView();
		user.exitMainView();
		user.toSettlement();
		user.exitSettlement();
		user.toStore();
		user.exitStore();
		// Eight screen calls give ten entries, so some of them send two ad calls; the list pins
		// the exact order and the type/position numbers.
		assertEquals(Arrays.asList("loadAd 1 7", "loadAd 2 2", "closeAA 1 2", "loadAd 1 8", "closeAA 1 10",
				"loadAd 1 9", "closeAA 1 5", "loadAd 1 6", "loadAd 2 1", "closeAA 1 1"), ChannelPlugin.calls);
	}

	@Test
	public void settingsAndUserPluginCalls() {
		// Asserted first, and like setGameType it does not appear in calls, since the expected
		// list starts at logout.
		assertTrue(user.isLoinToCp());
		user.setGameType(2);
		// setGameType persists through the SDK preferences under game_type.
		assertEquals(2, prefs.getInt("game_type", -1));
		user.logout();
		assertTrue(user.isSupportLogout());
		user.moreGame();
		assertTrue(user.isMusicEnabled());
		// The constant reaches the plugin as 0, per the last expected entry.
		user.asyncAction("info", CKUser.ASYNACTION_TYPE0);
		assertEquals(Arrays.asList("logout", "isSupportLogout", "moreGame", "isMusicEnabled", "asyncAction info 0"),
				ChannelPlugin.calls);
	}

	@Test
	public void eventsAreStoredInOrder() throws Exception {
		user.toLevel("L1");
		user.consumeEquipment("gem", 2);
		// The pause lets the test expect a surplusTime of at least 20 for exitLevel.
		Thread.sleep(20);
		user.exitLevel("3", true);
		// toStore adds no row: only five events are expected, with getEquipment after it reporting
		// viewState 4, against 1 for consumeEquipment inside the level.
		user.toStore();
		user.getEquipment("coin", 5);
		user.popupSale("S1");
		// _id order is insertion order, because _id autoincrements.
		Cursor cursor = activity.openOrCreateDatabase(CkEventTool.DB_NAME, 0, null)
				.rawQuery("SELECT event, data FROM " + CkEventTool.TABLE + " ORDER BY _id", null);
		List<String> events = new ArrayList<String>();
		List<JSONObject> data = new ArrayList<JSONObject>();
		while (cursor.moveToNext()) {
			events.add(cursor.getString(0));
			data.add(new JSONObject(cursor.getString(1)));
		}
		assertEquals(Arrays.asList("startLevel", "consumeEquipment", "exitLevel", "getEquipment", "popupSale"), events);
		assertEquals(1, data.get(1).getInt("viewState"));
		// exitLevel takes no level argument; its level_id is the level last entered, L1 from
		// toLevel.
		assertEquals("L1", data.get(2).getString("level_id"));
		assertTrue(data.get(2).getLong("surplusTime") >= 20);
		assertEquals(4, data.get(3).getInt("viewState"));
		// popupSale still reports L1, although the store has been opened since.
		assertEquals("L1", data.get(4).getString("level_id"));
	}

	@Test
	public void sendUserDataStoresServerUid() {
		final List<String> outcomes = new ArrayList<String>();
		SendUserDataCallBack callBack = new SendUserDataCallBack() {
			public void sendUserDataSuccess() {
				outcomes.add(prefs.getString("USER_ID", null));
			}

			public void sendUserDataFail(String msg) {
				outcomes.add(msg);
			}
		};
		// New IDs a and b get uids 1 and 2, the repeat of a gets 1 again, and the empty ID fails
		// before any request is sent.
		for (String userId : new String[] {"a", "b", "a", ""}) {
			user.sendUserDataToCkServer(activity, userId, null, callBack);
			// Idling delivers the posted result, so the callback fires before the next send.
			shadowOf(getMainLooper()).idle();
		}
		// With the server down the connection fails and the callback gets the failure message,
		// without the server counting a request.
		server.stop();
		user.sendUserDataToCkServer(activity, "a", null, callBack);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("1", "2", "1", "处理失败,传入的数据为空!", "网络异常"), outcomes);
		// Three requests in all: the empty ID never left the device and the last one found no
		// server.
		assertEquals(3, server.requests);
	}

	@Test
	public void submitExtraDataReachesPluginAndServer() throws Exception {
		UserExtraData extraData = new UserExtraData();
		extraData.setRoleID("r1");
		user.submitExtraData(extraData);
		shadowOf(getMainLooper()).idle();
		// One submit reaches both the plugin and, as command 10002, the server.
		assertEquals(Arrays.asList("submitExtraData r1"), ChannelPlugin.calls);
		// The roleID arrives intact through the form encoding and the JSON.
		assertEquals("r1", server.extraData.get(0).getString("roleID"));
	}
}
