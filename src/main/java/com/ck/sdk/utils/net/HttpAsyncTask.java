/*
 * Posts the first RequestBean given to execute as a UTF-8 URL-encoded form on AsyncTask's
 * background thread, and parses the whole reply as one JSON object. T is only a cast target: the
 * result is always a JSONObject or null. mContext is kept for subclasses, which can act on the
 * result in onPostExecute on the main thread.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * POST表单请求, 返回服务器的JSON; 请求失败时返回null
 */
public class HttpAsyncTask<T> extends AsyncTask<RequestBean, Void, T> {

	private static final String TAG = "HttpAsyncTask";
	protected Context mContext;

	public HttpAsyncTask(Context context) {
		mContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestBean... requestBeans) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : requestBeans[0].getParams().entrySet()) {
				// The & is added only after the first pair, e.g. cmd=10002&appId=1001. A null
				// value makes URLEncoder throw, which turns the whole request into a null result.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(requestBeans[0].getUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() return the entire stream as one token; an empty body
			// gives "", which then fails as JSON.
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String answer = in.hasNext() ? in.next() : "";
			in.close();
			// Because of erasure, a wrong T does not fail here; the ClassCastException appears
			// where the caller uses the result.
			return (T) new JSONObject(answer);
		} catch (Exception e) {
			// Any failure ends here, logged and returned as null: no connection, an HTTP error
			// status (getInputStream throws) or a reply that is not JSON.
			LogUtil.iT(TAG, "request failed: " + e);
			return null;
		}
	}
}
