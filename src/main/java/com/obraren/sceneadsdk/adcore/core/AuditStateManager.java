/*
 * Keeps the audit state as a singleton and flushes the ad cache when the state turns off. Bit 1 of
 * flags decides which input drives the state: when it is set, only onAuditResult updates it; when
 * it is clear, only setDebugState does.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

public class AuditStateManager {

	private int flags = 0;
	private boolean active = false;
	private boolean firstCallback = true;

	private void updateState(boolean active) {
		// Only a change from true to false flushes. Example: active true then false flushes; false
		// then true does not.
		boolean changed = !active && this.active;
		this.active = active;

		if (changed) {
			SceneAdSdk.flushAdCache();
		}
	}

	private static class Holder {

		/**
		 * The holder class gives lazy, thread-safe creation on the first call to getInstance.
		 */
		private static final AuditStateManager INSTANCE = new AuditStateManager();
	}

	public static AuditStateManager getInstance() {
		return Holder.INSTANCE;
	}

	private AuditStateManager() {

	}

	/**
	 * 更新审核状态
	 * 当{@link #flags} 设置了标志位 1 时忽略本次更新，
	 * 否则直接更新状态。
	 */
	public void setDebugState(boolean active) {
		if ((flags & 1) != 0) {
			LogUtils.loge(null, StringDecoder.decode(""));
			return;
		}
		updateState(active);
	}

	public void onAuditResult(boolean auditing) {
		if ((flags & 1) != 0) {
			updateState(auditing);

			SceneAdParams adParams = SceneAdSdk.getAdParams();
			ResultCallback<Boolean> callback = adParams == null ? null : adParams.getAuditModeHandler();
			// The handler fires at most once, for the first result that arrives while a handler is
			// set.
			if (firstCallback && callback != null) {
				firstCallback = false;
				callback.onResult(auditing);
			}
		}
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
