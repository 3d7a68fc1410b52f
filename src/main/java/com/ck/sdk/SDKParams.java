/*
 * Each instance loads the properties resource once, in its constructor, and then serves its values
 * as strings, ints or Booleans.
 */
package com.ck.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK配置, 读取classpath中的ck_sdk_config.properties
 */
public class SDKParams {

	private Properties configs = new Properties();

	public SDKParams() {
		try {
			InputStream in = SDKParams.class.getClassLoader().getResourceAsStream("ck_sdk_config.properties");
			configs.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	public int getInt(String key) {
		// A missing key passes null to parseInt, so this throws NumberFormatException, as do
		// values with spaces or decimals.
		return Integer.parseInt(configs.getProperty(key));
	}

	/** 没有配置时返回null */
	public Boolean getBoolean(String key) {
		String value = configs.getProperty(key);
		// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" read as
		// false.
		return value == null ? null : Boolean.valueOf(value);
	}
}
