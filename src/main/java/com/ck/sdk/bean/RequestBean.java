/*
 * One request: a URL plus form fields, which HttpAsyncTask encodes in insertion order because the
 * map is linked.
 */
package com.ck.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发往CK服务器的请求: 地址和表单参数
 */
public class RequestBean {

	private String url;
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestBean(String url) {
		this.url = url;
	}

	public void addParam(String key, String value) {
		// A repeated key keeps its first position and takes the new value.
		params.put(key, value);
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
