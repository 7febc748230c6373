/*
 * Confirmation screen for an ad download. It reads a CommonAdDownloadInfo from the Intent and
 * shows a dialog titled with the app name. OK asks AdDownloadManager to download the URL with the
 * info's notify flag. OK, Cancel and cancelling the dialog each finish the activity.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.step_obraren.StringDecoder;

/**
 * 下载确认页: 确认后开始下载(带通知栏进度)
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(StringDecoder.decode(""));
        // A missing or wrongly typed extra fails the instanceof check, so the screen closes
        // without showing a dialog.
        if (!(extra instanceof CommonAdDownloadInfo)) {
            finish();
            return;
        }
        CommonAdDownloadInfo info = (CommonAdDownloadInfo) extra;
        new AlertDialog.Builder(this)
                .setTitle(info.getAppName())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    AdDownloadManager.getInstance(this).download(info.getDownloadUrl(), info.getAppName(), info.isNeedNotify());
                    finish();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
