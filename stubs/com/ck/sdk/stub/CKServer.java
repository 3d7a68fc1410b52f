/*
 * Every request counts in requests, readable or not; an unknown cmd or an unparsable body gets
 * resultCode -1.
 */
package com.ck.sdk.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the CK server, not the real one, on 127.0.0.1. Command 10001 gives each new
 * userId the next uid and a known userId its own; 10002 keeps the player's data in extraData.
 */
public class CKServer {

	public final List<JSONObject> extraData = new ArrayList<JSONObject>();
	public int requests;
	private final Map<String, String> uids = new HashMap<String, String>();
	private final HttpServer server;

	public CKServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] answer = answer(exchange.getRequestBody()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(InputStream body) {
		requests++;
		try {
			Map<String, String> params = new HashMap<String, String>();
			for (String param : new Scanner(body, "UTF-8").useDelimiter("\\A").next().split("&")) {
				String[] pair = param.split("=", 2);
				params.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
			}
			JSONObject data = new JSONObject(params.get("data"));
			if ("10001".equals(params.get("cmd"))) {
				String userId = data.getString("userId");
				if (!uids.containsKey(userId)) {
					uids.put(userId, String.valueOf(uids.size() + 1));
				}
				return new JSONObject().put("resultCode", 0).put("result", new JSONObject().put("uid", uids.get(userId))).toString();
			}
			if ("10002".equals(params.get("cmd"))) {
				extraData.add(data);
				return "{\"resultCode\":0}";
			}
		} catch (Exception e) {
			// answered below as a request it can't read
		}
		return "{\"resultCode\":-1,\"errMsg\":\"bad request\"}";
	}
}
