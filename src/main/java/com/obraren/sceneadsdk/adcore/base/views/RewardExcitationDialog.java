/*
 * Shows a full-screen reward dialog that cannot be cancelled, with a body picked from the bean: a
 * completed-task container when no awards remain, otherwise the not-completed one. showWithBean
 * stores the bean and the auto-close flag before showing. onCreate then builds, binds and sizes
 * the container. The container calls back through RewardDialogCallback to dismiss the dialog,
 * close the host activity, read the auto-close flag or track a click.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.BaseLoadingDialog;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.CompleteRewardContainer;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.CompleteRewardContainer2;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.NoCompleteRewardContainer;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.RewardDialogCallback;
import com.obraren.sceneadsdk.adcore.base.views.reward_dialog.RewardContainer;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;
import com.obraren.step_obraren.StringDecoder;

public class RewardExcitationDialog extends BaseLoadingDialog implements RewardDialogCallback {

	private AdModuleExcitationBean bean;
	private boolean autoClose;

	public RewardExcitationDialog(Context context) {
		super(context);
		// Back presses and outside touches cannot dismiss the dialog; it closes only through
		// dismissDialog or closeActivity.
		setCancelable(false);
	}

	private void initSize() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Runs after setContentView, once the window exists; MATCH_PARENT in both dimensions makes
		// the dialog cover the screen.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		StatusBarUtil.translateDialog(window);

		window.setAttributes(params);
	}

	private RewardContainer createContainer(AdModuleExcitationBean bean) {
		// A null bean falls through to the not-completed container. Example: a usable count of 0
		// with bounced style 1 gives CompleteRewardContainer2, style 0 gives
		// CompleteRewardContainer, and a count of 3 gives NoCompleteRewardContainer.
		if (bean != null && bean.getUsableAwardCount() <= 0) {
			// 任务已完成
			if (bean.getBouncedStyle() == 1) {
				return new CompleteRewardContainer2(getContext(), null, this);
			}
			return new CompleteRewardContainer(getContext(), null, this);
		}
		return new NoCompleteRewardContainer(getContext(), null, this);
	}

	@Override
	public void dismissDialog() {
		dismiss();
	}

	public void showWithBean(AdModuleExcitationBean bean, boolean autoClose) {
		// Both fields must be set before show(), because onCreate reads them on the first show;
		// later shows of the same dialog reuse the content already built.
		this.bean = bean;
		this.autoClose = autoClose;
		super.show();
	}

	@Override
	public boolean isAutoClose() {
		return autoClose;
	}

	@Override
	public void closeActivity() {
		Activity activity = this.activity;
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void trackClick(String adId) {
		// An empty or null ad id ends the call without launching anything.
		if (TextUtils.isEmpty(adId)) {
			return;
		}

		String params = StatisticsManager.putNestedParams(
				adId,
				StringDecoder.decode(""),
				StringDecoder.decode(""));

		SceneAdSdk.startLaunchActivity(getContext(), params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The container chosen here stays fixed for the life of this dialog instance.
		RewardContainer container = createContainer(bean);
		setContentView(container.getContentView());

		container.bind(bean);
		initSize();
	}

	public void show2(AdModuleExcitationBean bean) {
		showWithBean(bean, false);
	}
}
