/*
 * Reward dialog body: the close button dismisses the dialog and also closes the activity when the
 * callback reports auto-close, and bind shows the bean's usable award count.
 */
package com.obraren.sceneadsdk.adcore.base.views.reward_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 任务已完成: 显示剩余可领次数(0); 关闭按钮关闭弹窗(自动关闭时一并关闭页面)
 */
public class CompleteRewardContainer2 extends RewardContainer {

	public CompleteRewardContainer2(Context context, ViewGroup viewGroup, RewardDialogCallback listener) {
		super(context, viewGroup, listener);
		findView(R.id.sceneadsdk_reward_dialog_close).setOnClickListener(v -> {
			// Dismissal runs first; isAutoClose is then read at click time to decide whether the
			// activity closes too.
			listener.dismissDialog();
			if (listener.isAutoClose()) {
				listener.closeActivity();
			}
		});
	}

	@Override
	int getLayoutId() {
		return R.layout.sceneadsdk_reward_dialog;
	}

	@Override
	public void bind(AdModuleExcitationBean bean) {
		TextView count = findView(R.id.sceneadsdk_reward_dialog_count);
		// A null bean shows "0" instead of failing.
		count.setText(String.valueOf(bean != null ? bean.getUsableAwardCount() : 0));
	}
}
