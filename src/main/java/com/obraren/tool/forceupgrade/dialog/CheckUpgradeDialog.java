/*
 * Builds the upgrade prompt from an UpgradeBean and routes its buttons to an OnControlListener the
 * caller sets. The now button asks UpgradeManager whether a download is pending. If one is, the
 * listener installs; if not, the progress text appears and the listener starts the upgrade. When
 * the activity is a LifecycleOwner, percentages observed through ApkHelper rewrite that text.
 */
package com.obraren.tool.forceupgrade.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.obraren.tool.forceupgrade.R;
import com.obraren.tool.forceupgrade.bean.UpgradeBean;

import unnamed.ApkHelper;
import unnamed.UpgradeManager;

/**
 * 升级提示弹窗: 安装包已下载时"立即升级"即安装, 否则开始升级并显示下载进度; 强制升级时没有"稍后"且不能取消
 */
public class CheckUpgradeDialog extends Dialog {

    public interface OnControlListener {
        void onLater();

        void onUpgradeNow();

        void onInstall();
    }

    private final Activity activity;
    private final UpgradeBean upgradeBean;
    /**
     * May stay null; then the later button only dismisses and the now button does nothing.
     */
    private OnControlListener onControlListener;

    public CheckUpgradeDialog(Activity activity, UpgradeBean upgradeBean) {
        super(activity);
        this.activity = activity;
        this.upgradeBean = upgradeBean;
    }

    public void setOnControlListener(OnControlListener onControlListener) {
        this.onControlListener = onControlListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huyi_dialog_app_upgrade);
        boolean force = upgradeBean.getIsNeedForceUpdate();
        // A forced upgrade cannot be cancelled by back or an outside touch, and its later button
        // is hidden, so nothing in the dialog itself closes it.
        setCancelable(!force);
        ((TextView) findViewById(R.id.tv_upgrade_content)).setText(upgradeBean.getContent());
        TextView progress = findViewById(R.id.tv_upgrade_progress);
        View later = findViewById(R.id.tv_upgrade_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> {
            // Dismisses before calling onLater, so the listener finds the dialog already closed.
            dismiss();
            if (onControlListener != null) {
                onControlListener.onLater();
            }
        });
        findViewById(R.id.tv_upgrade_now).setOnClickListener(v -> {
            // Without a listener the tap does nothing, not even show progress.
            if (onControlListener == null) {
                return;
            }
            if (UpgradeManager.hasPendingDownload()) {
                onControlListener.onInstall();
            } else {
                progress.setVisibility(View.VISIBLE);
                // The first text takes ApkHelper.getCachedVersion as the string's argument; later
                // values come from the observer below.
                progress.setText(getContext().getString(R.string.huyi_upgrade_progress, ApkHelper.getCachedVersion()));
                onControlListener.onUpgradeNow();
            }
        });
        // If the activity is not a LifecycleOwner, no observer is added and the text keeps its
        // first value.
        if (activity instanceof LifecycleOwner) {
            ApkHelper.observeVersion((LifecycleOwner) activity, percent ->
                    progress.setText(getContext().getString(R.string.huyi_upgrade_progress, percent)));
        }
    }
}
