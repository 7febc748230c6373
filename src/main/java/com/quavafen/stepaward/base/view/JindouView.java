/*
 * A floating view that shows either a countdown to the end of the current day or a
 * clicks-out-of-maxCount text, shakes every few seconds and hides once clicks run out. A
 * CountDownTimer built in the constructor drives both the countdown text and the shake, and
 * rebuilds itself for the next day when it finishes. Nothing is counted or tracked until
 * setCurrentClickTimes marks the view started. After that, EventBus remaining-count events and
 * clicks update clickCount. Every hide goes through the overridden setVisibility, which also calls
 * dismiss.
 */
package com.quavafen.stepaward.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.ad.view.ViewClickHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.common.events.JindouReminChangeEvent;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.support.R;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.controller.JindouFloatController;
import com.obraren.sceneadsdk.support.functions.video_ad_transition.VideoAdTransitionController;
import com.obraren.sceneadsdk.support.functions.video_ad_transition.data.VideoAdTransitionBean;
import com.obraren.step_obraren.StringDecoder;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state: started is set only by setCurrentClickTimes and gates tracking, shaking and
 * remaining-count events. countEnough gates setVisibility. dismissed makes dismiss run once and
 * keeps onAttachedToWindow from restarting the timer. shakeIntervalMs drops 1000 on each tick.
 */
public class JindouView extends FrameLayout implements View.OnClickListener {
    /**
     * 浮窗展示统计事件
     */
    private static final String firstShowEvent = StringDecoder.decode("");

    /**
     * 浮窗关闭统计事件
     */
    private static final String dismissEvent = StringDecoder.decode("");

    /**
     * 浮窗点击统计事件
     */
    private static final String clickEvent = StringDecoder.decode("");

    /**
     * 显示次数统计文字
     */
    private AppCompatTextView countText;

    /**
     * 距离下次抖动的毫秒数,每5秒抖动一次
     */
    private int shakeIntervalMs;

    /**
     * 是否开始了统计
     */
    private boolean started;

    /**
     * 当前点击次数
     */
    private int clickCount;

    /**
     * 最大点击次数,达到该次数则隐藏浮窗
     */
    protected int maxCount;

    /**
     * 是否还有剩余次数
     */
    private boolean countEnough;

    /**
     * 抖动动画
     */
    private ObjectAnimator shakeAnimator;

    /**
     * 浮窗计时器
     */
    private CountDownTimer countDownTimer;

    /**
     * 是否已关闭
     */
    private boolean dismissed;

    /**
     * 浮窗点击处理
     */
    private ViewClickHelper adView;

    /**
     * ad的请求参数
     */
    protected SceneAdRequest adRequest;

    /**
     * 点击监听
     */
    private OnClickListener clickListener;

    public JindouView(Context context) {
        this(context, null);
    }

    /**
     * Writes the count text only once at least one click is recorded; at zero the countdown text
     * written by onTick stays.
     */
    private void refreshCountText() {
        if (clickCount> 0) {
            updateCountText();
        }
    }

    /**
     * Runs once: later calls return early, so the timer is cancelled and the dismiss event sent
     * only the first time; trackEvent still drops the event if the view has not started.
     */
    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            countDownTimer.cancel();
            trackEvent(dismissEvent);
        }
    }

    /**
     * Builds, but does not start, a one-second countdown to 23:59:59 of the calendar's day,
     * changing that calendar in place; built at 22:00:00 it runs about 7,199,000 ms.
     */
    private void scheduleCountdown(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Calendar now = Calendar.getInstance();
        long dailyOffsetTime = calendar.getTimeInMillis() - now.getTimeInMillis();
        countDownTimer = new CountDownTimer(dailyOffsetTime, 1000L) {
            @Override
            public void onTick(long leftTimeMills) {
                // Splits the remaining time: 3,725,000 ms gives 3725 s, then hour 1 with 125 s
                // left, min 2 with 5 s left, and sec 5.
                leftTimeMills /= 1000;
                int hour = (int) leftTimeMills / 3600;
                leftTimeMills -= hour * 3600;
                int min = (int) leftTimeMills / 60;
                leftTimeMills -= min * 60;
                int sec = (int) leftTimeMills;
                String content = formatTwoDigits(hour) + StringDecoder.decode("") +
                        formatTwoDigits(min) + StringDecoder.decode("") + formatTwoDigits(sec);
                // The countdown is shown only while no click is recorded; after that the text
                // holds the click count.
                if (clickCount == 0) {
                    countText.setText(content);
                }
                // Shaking runs only after setCurrentClickTimes; from 5000 the interval reaches 0
                // on every fifth tick, which resets it and plays the shake.
                if (started) {
                    shakeIntervalMs -= 1000;
                    if (shakeIntervalMs == 0) {
                        shakeIntervalMs = 5000;
                        shakeAnimator.start();
                    }
                }
            }

            @Override
            public void onFinish() {
                // One second past the end of the day lands on the next day, so the old timer is
                // cancelled, the field is replaced by a timer counting to that day's 23:59:59, and
                // the new timer is started.
                Calendar now = Calendar.getInstance();
                now.add(Calendar.SECOND, 1);
                countDownTimer.cancel();
                scheduleCountdown(now);
                countDownTimer.start();
            }
        };
    }

    private void updateCountText() {
        // Shows clickCount and maxCount joined by a decoded separator.
        String content = clickCount + StringDecoder.decode("") + maxCount;
        countText.setText(content);
    }

    /**
     * Turns a remaining count into used clicks, floored at 0: with maxCount 10, 3 left gives 7 and
     * 12 left gives 0.
     */
    private int remainingAfter(int currentTimes) {
        int leftCount = maxCount - currentTimes;
        return leftCount < 0 ? 0 : leftCount;
    }

    private String formatTwoDigits(int number) {
        // Numbers below 10 get a decoded prefix; 10 and above are used as they are.
        return number < 10 ? StringDecoder.decode("")+number : String.valueOf(number);
    }

    private void updateClickCount(int clickCount) {
        this.clickCount = clickCount;
        // Hiding at or above maxCount goes through setVisibility, which also dismisses the view.
        if (clickCount >= maxCount) {
            setVisibility(GONE);
        } else {
            refreshCountText();
        }
    }

    /**
     * Clears the listener set in onFinishInflate and hands clicks to the helper, whose callback is
     * onClick; the helper is released in onDetachedFromWindow.
     */
    private void initAdView() {
        setOnClickListener(null);
        this.adView = new ViewClickHelper(this);
        this.adView.setClickListener(this::onClick);
    }

    /**
     * Sends nothing until started. The event name goes into a JSON object under a decoded key; a
     * JSONException is only printed, and the object is still sent.
     */
    private void trackEvent(String event) {
        if (started) {
            JSONObject props = new JSONObject();
            try {
                props.put(StringDecoder.decode(""), event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsManager.getInstance(getContext()).trackJson(StringDecoder.decode(""), props);
        }
    }

    /**
     * The field is set before setVisibility, which shows the view only when the field is true.
     * Once started, reaching maxCount overrides the argument, forces the flag false and hides the
     * view.
     */
    protected void setCountEnough(boolean countEnough) {
        this.countEnough = countEnough;
        if (started && clickCount >= maxCount) {
            this.countEnough = false;
            setVisibility(GONE);
        } else if (countEnough) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 如果当前总次数是0,则会停留在倒计时显示
     *
     * @param currentTimes 当前总共点击次数
     */
    protected void setCurrentClickTimes(int currentTimes) {
        // The view is marked started first, so trackEvent and the shake are active from here on.
        this.started = true;
        this.clickCount = currentTimes;
        // Already at the limit: the view is hidden and dismissed, and the timer is never started.
        if (currentTimes >= maxCount) {
            setVisibility(GONE);
            return;
        }
        trackEvent(firstShowEvent);
        // Whichever of this method and onAttachedToWindow first runs with started set creates the
        // helper; the null check keeps it to one.
        if (adView == null) {
            initAdView();
        }
        refreshCountText();
        // With a count of 0, the timer's ticks fill the text with the countdown.
        countDownTimer.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReminCountChange(JindouReminChangeEvent changeEvent) {
        // Events before setCurrentClickTimes are ignored. The event data is the remaining count:
        // remainingAfter turns it into clickCount, and any positive remainder lets the view show.
        if (changeEvent == null) return;
        if (started) {
            int remainCount = changeEvent.getData();
            updateClickCount(remainingAfter(remainCount));
            setCountEnough(remainCount> 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adView == null && started) {
            initAdView();
        }
        // Pairs with unregistering in onDetachedFromWindow, so events arrive only while the view
        // is attached.
        EventBus.getDefault().register(this);
        if (started && !dismissed) {
            // Cancelling first clears pending ticks, so start does not run a second tick chain
            // beside the first.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Stops ticks while detached; onAttachedToWindow restarts them only if started and not
        // dismissed.
        countDownTimer.cancel();
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only clicks on this view run the logic; every click is reported by the auto-track helper
        // at the end.
        if (v == this) {
            // Uses the view's own Activity, falling back to the top Activity; with neither, no
            // transition is shown, but the click is still counted.
            Activity activity = getContext() instanceof Activity ? (Activity) getContext() : SceneAdSdk.getTopActivity();
            if (activity != null) {
                VideoAdTransitionBean data = new VideoAdTransitionBean();
                data.setAdRequest(adRequest);
                data.setCoin(JindouFloatController.getInstance().getCoin());
                VideoAdTransitionController.getIns().showTransitionIfNeed(getContext(), data,null);
            }
            // The incremented count is stored as the view's tag; the count text is not refreshed
            // here.
            v.setTag(++clickCount);
            trackEvent(clickEvent);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view is its own click listener until initAdView replaces it. It starts hidden, and
        // because setVisibility is overridden, this hide also runs dismiss.
        setOnClickListener(this);
        setVisibility(GONE);
        countText = findViewById(R.id.tv_content);
        // The shake swings between -10 and 10 in 100 ms, then repeats 3 more times in reverse,
        // about 400 ms in all; rotation is reset to 0 when it ends.
        shakeAnimator = ObjectAnimator.ofFloat(this, StringDecoder.decode(""), -10, 10);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRotation(0f);
            }
        });
        shakeAnimator.setDuration(100L);
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    /**
     * 仅当请求显示且还有剩余次数时才显示,否则关闭并隐藏
     *
     * @param visibility 间接控制浮窗是否显示
     */
    @Override
    public void setVisibility(int visibility) {
        // Any request other than VISIBLE, or VISIBLE while countEnough is false, hides the view
        // with GONE and dismisses it; INVISIBLE, for example, also becomes GONE.
        if (visibility == VISIBLE && countEnough) {
            super.setVisibility(VISIBLE);
        } else {
            dismiss();
            super.setVisibility(GONE);
        }
    }

    public JindouView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are inflated into this layout and a timer for the rest of today is built here,
        // so countDownTimer is non-null for every later method; only setCurrentClickTimes or
        // onAttachedToWindow start it.
        LayoutInflater.from(context).inflate(R.layout.layout_jindou_floatwindow, this);
        scheduleCountdown(Calendar.getInstance());
        shakeIntervalMs = 5000;
        dismissed = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so child views never receive touches and the whole view acts as one
        // click target.
        return true;
    }
}
