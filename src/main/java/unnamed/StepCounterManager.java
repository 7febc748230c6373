/*
 * Keeps one process-wide step counter that listens for step changes and republishes each day's
 * count over EventBus. It also sends counts to a server through RetryingFetcher, at most once
 * every two seconds. Reporting can be paused while a server value is fetched. onResult stores the
 * fetched count and onFinish sends the device total, and both then unpause and restart the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.quavafen.stepaward.business.event.IntValueHolder;
import com.obraren.step_obraren.StringDecoder;
import com.youbale.stepcounter.StepCounterHelper;
import com.youbale.stepcounter.bean.StepEvent;
import com.youbale.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * android 计步
 */
public class StepCounterManager implements ResultCallback3 {
    private static final Object LOCK = new Object();
    /**
     * Lazily created singleton. The context given on the first call is the one every later caller
     * gets, and later contexts are ignored.
     */
    private static StepCounterManager instance;
    /**
     * Minimum gap between server reports. For example, events at 10,000 ms and 11,500 ms send only
     * the first.
     */
    private final long minReportIntervalMillis = 2000L;
    private RetryingFetcher reporter;
    /**
     * Step count from the last fetch, used to correct a device count that comes in lower; it goes
     * back to 0 once applied.
     */
    private int lastStepNum;
    private long lastReportTime = 0L;
    private Context appContext;
    /**
     * While true, step-change events are dropped entirely, including the EventBus posts.
     */
    private boolean reportingPaused = false;

    private StepCounterManager(Context context) {
        lastStepNum = 0;
        // With a null context, appContext and reporter stay null and the listener and report
        // methods do nothing.
        if (context != null) {
            appContext = context.getApplicationContext();
            reporter = new RetryingFetcher(appContext, this);
        }
    }

    public static StepCounterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StepCounterManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onFinish() {
        reportingPaused = false;
        if (reporter != null && appContext != null) {
            StepUtils stepUtils = new StepUtils(appContext);
            reporter.fetchAndReport(stepUtils.getTotalStepNum());
        }
        startStepListener();
    }

    public void startStepListener() {
        if (appContext != null) {
            StepCounterHelper.startStepCount(appContext, new StepCounterHelper.OnStepCounterListener() {
                @Override
                public void onInit(boolean b) {
                    AdDebugFlags.setFlags(true, b);
                }

                @Override
                public void onStepChange(StepEvent stepEvent) {
                    if (reportingPaused) {
                        return;
                    }

                    if (appContext == null) {
                        return;
                    }

                    // If the device count is below the fetched count, the fetched count is saved
                    // and posted in its place. For example, fetched 5000 and device 3000 means
                    // 5000 is used. lastStepNum is then set to 0 so the correction happens only
                    // once.
                    if (stepEvent.getTodayStepNum() < lastStepNum) {
                        StepCounterHelper.saveStepNum(lastStepNum, appContext);
                        stepEvent.setTodayStepNum(lastStepNum);
                        EventBus.getDefault().post(stepEvent);
                        lastStepNum = 0;
                    }

                    //发送数据给主界面
                    EventBus.getDefault().post(new IntValueHolder(stepEvent.getTodayStepNum()));
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""),
                            stepEvent.getTodayStepNum());

                    // Server reports are skipped entirely while either preference flag is set, and
                    // the UI updates above still go out.
                    if (!PrefFlags.isFlagTwoEnabled(appContext)
                            && !PrefFlags.isFlagFour(appContext)) {
                        if (stepEvent.getCurrentTime() - lastReportTime >= minReportIntervalMillis) {
                            lastReportTime = stepEvent.getCurrentTime();
                            if (reporter != null) {
                                reporter.fetchAndReport(stepEvent.getTodayStepNum());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResult(int stepNum) {
        // Storing the fetched count before the listener restarts lets the next lower device
        // reading be raised to it.
        lastStepNum = stepNum;
        reportingPaused = false;
        startStepListener();
    }

    public void resumeCounting() {
        if (appContext != null) {
            // consumeFlagOne is called only when flag three is false, because || short-circuits.
            boolean shouldPauseAndReport = PrefFlags.isFlagThree(appContext) ||
                    PrefFlags.consumeFlagOne(appContext);
            if (shouldPauseAndReport) {
                if (PrefFlags.isFlagThree(appContext)) {
                    PrefFlags.setFlagThree(appContext, false);
                }
                // Reporting is paused before the fetch starts, so step events arriving meanwhile
                // are not reported until onResult or onFinish clears the pause.
                reportingPaused = true;
                reporter.fetchCode();
            }
            startStepListener();
        }
    }
}
