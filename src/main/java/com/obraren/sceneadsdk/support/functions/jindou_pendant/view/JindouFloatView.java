/*
 * Pendant view that fetches today's state once listening starts, and claims one reward each time
 * the view itself is clicked. The listening flag lets only one config request start; a failed
 * request clears the flag so a later startListener call can try again. On success the daily
 * maximum, used clicks and whether claims remain are written into state held by the JindouView
 * parent.
 */
package com.obraren.sceneadsdk.support.functions.jindou_pendant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.controller.JindouFloatController;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.data.JindouFloatConfig;
import com.obraren.step_obraren.StringDecoder;
import com.quavafen.stepaward.base.view.JindouView;

/**
 * 金豆悬浮挂件: 开始监听后按当天的状态显示, 每次点击领取一次金豆
 */
public class JindouFloatView extends JindouView {

    /**
     * True from the first startListener call until a config request fails; while it is true,
     * further calls return at once.
     */
    private boolean listening;

    public JindouFloatView(Context context) {
        this(context, null);
    }

    public JindouFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startListener(SceneAdPath adPath) {
        if (listening) {
            return;
        }
        listening = true;
        adRequest = new SceneAdRequest(StringDecoder.decode(""));
        JindouFloatController.getInstance().requestConfig(new ICommonRequestListener<JindouFloatConfig>() {
            @Override
            public void onSuccess(JindouFloatConfig config) {
                maxCount = config.getMaxCount();
                // Used clicks are the maximum minus what remains: maxCount 5 and remainCount 2 set
                // 3 clicks.
                setCurrentClickTimes(maxCount - config.getRemainCount());
                // Claims stay enabled only while at least one remains, so remainCount 0 turns them
                // off.
                setCountEnough(config.getRemainCount() > 0);
            }

            @Override
            public void onFail(String msg) {
                listening = false;
                LogUtils.loge(StringDecoder.decode(""), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The parent's onClick runs for every click, but only a click on the pendant itself
        // requests a reward.
        if (v == this) {
            JindouFloatController.getInstance().requestReward();
        }
    }
}
