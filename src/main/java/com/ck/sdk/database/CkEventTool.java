/*
 * Each public method names an event and passes its fields to saveEvent as alternating name/value
 * pairs; saveEvent builds a JSON object from them and inserts a row with the current time in
 * milliseconds. The table is created on first use. The database is opened and closed on every
 * event through the Activity that CKSDK holds, so CKSDK.init must have run first. startLevelId
 * ties each exitLevel row to the last setStartLevel call.
 */
package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ck.sdk.CKSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏事件, 每个事件一行存入本地数据库: 事件名, 参数(JSON), 时间
 */
public class CkEventTool {

	public static final String DB_NAME = "ck_event.db";
	public static final String TABLE = "ck_event";
	//最近进入的关卡id
	private static String startLevelId;

	public static void setStartLevel(String level_id) {
		startLevelId = level_id;
		saveEvent("startLevel", "level_id", level_id);
	}

	public static void exitLevel(String strength, boolean isTask, long surplusTime) {
		// Before any setStartLevel, startLevelId is null, and JSONObject.put with a null value
		// removes the key, so the row has no level_id.
		saveEvent("exitLevel", "level_id", startLevelId, "strength", strength, "isTask", isTask, "surplusTime", surplusTime);
	}

	public static void getEquipment(String equipment, int nums, int viewState) {
		saveEvent("getEquipment", "equipment", equipment, "nums", nums, "viewState", viewState);
	}

	public static void consumeEquipment(String equipment, int nums, int viewState, String level_id) {
		saveEvent("consumeEquipment", "equipment", equipment, "nums", nums, "viewState", viewState, "level_id", level_id);
	}

	public static void popupSale(String sale_id, int viewState, String level_id) {
		saveEvent("popupSale", "sale_id", sale_id, "viewState", viewState, "level_id", level_id);
	}

	/** keyValues: 参数名, 参数值, 依次成对 */
	private static void saveEvent(String event, Object... keyValues) {
		JSONObject data = new JSONObject();
		try {
			// The pairs need an even count and String names: an odd count makes keyValues[i + 1]
			// throw ArrayIndexOutOfBoundsException, and a non-String name throws
			// ClassCastException, and the JSONException catch handles neither.
			for (int i = 0; i < keyValues.length; i += 2) {
				data.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = CKSDK.getInstance().getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS makes the repeat on every event harmless; AUTOINCREMENT keeps _id in
		// insertion order.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, data TEXT, time INTEGER)");
		ContentValues values = new ContentValues();
		values.put("event", event);
		values.put("data", data.toString());
		values.put("time", System.currentTimeMillis());
		db.insert(TABLE, null, values);
		db.close();
	}
}
