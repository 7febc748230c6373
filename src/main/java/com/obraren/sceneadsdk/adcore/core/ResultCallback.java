package com.obraren.sceneadsdk.adcore.core;

public interface ResultCallback<T> {
	/**
	 * @param result 回调结果
	 */
	void onResult(T result);
}
