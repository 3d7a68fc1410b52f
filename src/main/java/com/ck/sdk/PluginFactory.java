/*
 * Builds a plugin by reflection from the class name configured under plugin.<type>, so that class
 * needs a public no-argument constructor. A name that cannot be loaded or instantiated throws a
 * RuntimeException carrying the key and the name. Every call makes a new instance.
 */
package com.ck.sdk;

/**
 * 按配置"plugin.<type>"创建插件: 1 用户插件, 2 广告插件
 */
public class PluginFactory {

	private static PluginFactory instance;

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/** 没有配置插件时返回null */
	public Object initPlugin(int type) {
		String name = CKSDK.getInstance().getSDKParams().getString("plugin." + type);
		if (name == null) {
			return null;
		}
		try {
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("plugin." + type + " " + name, e);
		}
	}
}
