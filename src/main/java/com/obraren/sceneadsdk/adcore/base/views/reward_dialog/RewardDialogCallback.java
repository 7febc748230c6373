/*
 * Actions a reward container can ask of the dialog that hosts it.
 */
package com.obraren.sceneadsdk.adcore.base.views.reward_dialog;

public interface RewardDialogCallback {

	void dismissDialog();

	boolean isAutoClose();

	void closeActivity();

	void trackClick(String link);
}
