/*
 * Shows a row of entrance labels on the mine page, one per config, each with an equal share of the
 * width. Tapping a label navigates through ARouter to the config's url.
 */
package com.quavafen.stepaward.module.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import java.util.List;

/**
 * 我的页面活动入口：一行入口，点击打开入口的页面
 */
public class ActivityEntranceConfigView extends LinearLayout {

    public ActivityEntranceConfigView(Context context) {
        this(context, null);
    }

    public ActivityEntranceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<UserInfo.EntranceConfig> configs) {
        // Clears the old items first, so each call replaces the row, and a null list leaves the
        // row empty.
        removeAllViews();
        if (configs == null) {
            return;
        }
        for (UserInfo.EntranceConfig config : configs) {
            TextView item = new TextView(getContext());
            item.setText(config.getTitle());
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                // The url is read at tap time. An empty or null url makes the tap do nothing.
                if (!TextUtils.isEmpty(config.getUrl())) {
                    ARouter.getInstance().build(config.getUrl()).navigation();
                }
            });
            // Width 0 with weight 1 splits the row evenly: with three configs, each label takes a
            // third.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
