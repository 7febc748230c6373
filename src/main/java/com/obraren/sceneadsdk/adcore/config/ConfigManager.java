/*
 * Holds the remote configuration in a process-wide singleton. loadConfig answers from the cached
 * bean when one is present. Otherwise it fetches the config with a GET, parses it with fastjson,
 * stores it, notifies the listener and posts a ConfigEvent on the default EventBus. getCurrentCity
 * reads the city from that bean and keeps the last non-empty value as a fallback.
 */
package com.obraren.sceneadsdk.adcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetRequestNotify;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.ConfigEvent;

public class ConfigManager {

	private static volatile ConfigManager instance;
	private volatile ConfigBean config;
	private String cachedCity;
	private Context context;

	private ConfigManager(Context context) {
		// Keeps only the application context, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
		this.cachedCity = null;
	}

	/**
	 * Double-checked locking on the volatile field creates one instance; the context from the
	 * first call is the one kept.
	 */
	public static ConfigManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager(context);
				}
			}
		}
		return instance;
	}

	private void parseConfig(ICommonRequestListener<ConfigBean> listener, JSONObject jsonObject) {
		ConfigBean bean = JSON.parseObject(jsonObject.toString(), ConfigBean.class);
		// The bean is stored before anyone is notified, so the listener and event subscribers both
		// see it through getConfig.
		config = bean;
		NetRequestNotify.success(listener, bean);
		EventBus.getDefault().post(new ConfigEvent(1, bean));
	}

	public ConfigBean getConfig() {
		return config;
	}

	public void requestConfig(final ICommonRequestListener<ConfigBean> listener) {
		String url = NetSeverUtils.getBaseHost() + StringDecoder.decode("") + StringDecoder.decode("");

		NetRequest.requestBuilder(context)
				.Url(url)
				.Method(Request.Method.GET)
				.Success(jsonObject -> parseConfig(listener, jsonObject))
				.Fail(error -> NetRequestNotify.error(listener, error.getMessage()))
				.build()
				.request();
	}

	public String getCurrentCity() {
		// Example: config gives an empty city while cachedCity holds one, so the cached city is
		// returned. Any non-empty result is remembered for later calls. When both are empty, the
		// config's own value is returned, and that may be null.
		String city = config != null ? config.getCurCity() : null;
		if (TextUtils.isEmpty(city)) {
			if (!TextUtils.isEmpty(cachedCity)) {
				city = cachedCity;
			}
		}
		if (!TextUtils.isEmpty(city)) {
			cachedCity = city;
		}
		return city;
	}

	public void loadConfig(ICommonRequestListener<ConfigBean> callback) {
		// Each call made while config is still null starts its own request.
		if (config != null) {
			NetRequestNotify.success(callback, config);
		} else {
			requestConfig(callback);
		}
	}
}
