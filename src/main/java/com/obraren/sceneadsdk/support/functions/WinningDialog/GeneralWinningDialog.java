/*
 * Activity that reads a JSON extra, parses it into GeneralWinningDialogBean with fastjson, and
 * shows its title and reward in a dialog. The activity finishes when the dialog goes away, or at
 * once if the extra is empty or parses to null.
 */
package com.obraren.sceneadsdk.support.functions.WinningDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.beans.GeneralWinningDialogBean;
import com.obraren.step_obraren.StringDecoder;

/**
 * 通用中奖弹窗页: 启动参数里的弹窗内容(json)显示成弹窗, 关闭即结束
 */
public class GeneralWinningDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(StringDecoder.decode(""));
        // An empty or missing extra skips parsing; malformed JSON makes fastjson throw, and that
        // is not caught here.
        GeneralWinningDialogBean bean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, GeneralWinningDialogBean.class);
        if (bean == null) {
            finish();
            return;
        }
        // finish on dismiss means OK, back press and outside taps all close the page along with
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle(bean.getTitle())
                .setMessage(String.valueOf(bean.getReward()))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
