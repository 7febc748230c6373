/*
 * Shows the reward-download task dialog from its layout, with a close button that dismisses it.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.os.Bundle;

import com.obraren.sceneadsdk.R;

/**
 * 任务弹窗: 提醒用户下载完成的应用还没有安装
 */
public class TaskDialog extends BaseLoadingDialog {

    public TaskDialog(Activity activity) {
        super(activity, R.layout.sceneadsdk_reward_download_task_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up through the base class's mView after super.onCreate runs; a tap only dismisses
        // the dialog.
        mView.findViewById(R.id.sceneadsdk_reward_download_task_close).setOnClickListener(v -> dismiss());
    }
}
