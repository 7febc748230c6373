/*
 * Measures foreground time for an app session that opens once a target activity first starts, and
 * counts that activity's launches per day of the year. Lifecycle callbacks update the shared
 * fields foregroundStartTime, elapsedMillis, skipNextStart and dailyCount. A scheduler is created
 * on the target's first start and repeatedly runs SaveCountersTask. That task persists the
 * counters, enqueues a StepSyncWorker with the duration and count, and then resets the session on
 * the UI thread. When the last activity stops, skipNextStart makes that reset clear the start
 * time, so the next start opens a fresh session.
 */
package unnamed;

import android.app.Activity;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.util.Calendar;

/**
 * 跟踪目标活动的前台停留时长和每日启动次数，
 * 并定期将这些数据提交到 WorkManager。
 */
public class AdIntervalTracker {

    static final String TAG = StringDecoder.decode("");
    /**
     * These are the input-data keys under which the duration in milliseconds (as an int) and the
     * daily count go into the work request.
     */
    public static final String KEY_DURATION = StringDecoder.decode("");
    public static final String KEY_COUNT = StringDecoder.decode("");

    // 前后台切换时生命周期活动的忽略列表
    // 这些活动不会计入前台时长
    public static final String[] IGNORED_ACTIVITIES = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    // 目标活动（完整类名）
    private final String targetActivityName;
    /**
     * The store is opened in loadState, and saveCounters writes dailyCount and today back to it.
     */
    private SharePrefenceUtils prefs;
    // 今天目标活动的启动次数
    private int dailyCount;
    // 今天的日期（一年中的第几天）
    private int today;
    /**
     * Stays null until the target activity first starts; isTimerRunning is only this null check,
     * so every lifecycle callback except onActivityLaunched is ignored before then.
     */
    private PeriodicTaskScheduler countDownTimer;
    /**
     * Created once, so the same Runnable is posted to the UI thread after every save.
     */
    private final Runnable timerCallback;
    // 前台会话开始时间
    private long foregroundStartTime;
    // 当前前台会话的累计毫秒数
    private long elapsedMillis;
    // 下次重置会话时清空前台开始时间
    private boolean skipNextStart;

    /**
     * Persisted counters are read here, so SceneAdSdk.getApplication() must already be available
     * when the tracker is built.
     */
    public AdIntervalTracker(String targetActivity) {
        targetActivityName = targetActivity;
        timerCallback = () -> onTimerTick();
        foregroundStartTime = 0;
        elapsedMillis = 0;
        skipNextStart = false;
        loadState();
    }

    public void onActivityStopped(Activity activity, int new_count) {
        if (!isTimerRunning()) return;
        elapsedMillis = getElapsedMillis();
        // 用户离开 App
        if (new_count == 0) {
            String activityName = activity.getClass().getSimpleName();
            // Matching is a substring test on the simple class name; an ignored activity returns
            // before skipNextStart is set, so its session keeps running.
            if (isIgnoredActivity(activityName)) {
                // 忽略：不保存状态不计时
                LogUtils.logw(TAG, StringDecoder.decode("") + activity.getClass().getSimpleName());
                return;
            }
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // Set before the immediate run so that the resetSession following the save clears
            // foregroundStartTime instead of restarting the clock.
            skipNextStart = true;
            // 立即执行一次定时任务
            countDownTimer.runOnce();
        }
        LogUtils.logi(TAG, StringDecoder.decode("") + getElapsedSeconds() +
                StringDecoder.decode(""));
    }

    // 仅对目标活动生效
    public void onActivityLaunched(Activity activity) {
        if (!isTargetActivity(activity)) return;
        // Passing true means a launch on the same day adds one to the count.
        updateDailyCount(true);
        saveCounters();
    }

    public void onActivityStarted(Activity activity, int new_count) {
        // 首次启动定时器
        if (countDownTimer == null && isTargetActivity(activity))
            initTimer();
        // 定时器未启动
        if (!isTimerRunning()) return;
        LogUtils.logi(TAG, StringDecoder.decode(""));
        // A non-zero start time means a session is already open, for example when moving between
        // activities, so only the elapsed time is refreshed and the clock is not restarted.
        if (foregroundStartTime != 0) { // 仍在前台，已有前台会话 → 累计时长
            elapsedMillis = getElapsedMillis();
            LogUtils.logi(TAG, StringDecoder.decode("") + getElapsedSeconds() +
                    StringDecoder.decode(""));
        } else { // 新的前台会话 → 重新计时
            String activityName = activity.getClass().getSimpleName();
            if (isIgnoredActivity(activityName)) {
                LogUtils.logw(TAG, StringDecoder.decode("") + activityName);
                return;
            }
            // 如果是新的会话则记录前台启动时间
            foregroundStartTime = System.currentTimeMillis();
            // 重新启动定时器
            if (countDownTimer != null)
                countDownTimer.start();
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }

    private boolean isTargetActivity(Activity activity) {
        // The comparison uses the canonical name, so targetActivity must be in that form, with
        // nested classes written using '.' rather than '$'.
        return activity.getClass().getCanonicalName().equals(targetActivityName);
    }

    private boolean isTimerRunning() {
        return countDownTimer != null;
    }

    /**
     * 加载保存的计数器
     * 如果在新的一天，则清零每日计数器。
     */
    private void loadState() {
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        dailyCount = prefs.getInt(StringDecoder.decode(""));
        today = prefs.getInt(StringDecoder.decode(""));
        Calendar cal = Calendar.getInstance();
        // If the stored day of the year differs from today, the count resets to 0 in memory only;
        // nothing is written back until saveCounters runs.
        if (today != cal.get(Calendar.DAY_OF_YEAR)) {
            dailyCount = 0;
            today = cal.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * 初始化定时器：创建并定期触发保存任务。
     */
    private void initTimer() {
        countDownTimer = new PeriodicTaskScheduler();
        // SaveCountersTask is handed over with 60 * 1000 and 180000L as its timing arguments.
        countDownTimer.schedule(new SaveCountersTask(), 60 * 1000, 180000L);
        LogUtils.logi(TAG, StringDecoder.decode(""));
    }

    private void saveCounters() {
        prefs.putInt(StringDecoder.decode(""), dailyCount);
        prefs.putInt(StringDecoder.decode(""), today);
    }

    /**
     * The result is measured from foregroundStartTime, so it is only meaningful while a session is
     * open, that is, while the start time is non-zero.
     */
    private long getElapsedMillis() {
        return System.currentTimeMillis() - foregroundStartTime;
    }

    private void onTimerTick() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        resetSession();
    }

    /**
     * 保存当前前台时长、启动次数等信息到本地，并将任务入队到 WorkManager。
     * 由定时器调用，也会在 onActivityStopped 中被立即调用。
     */
    private void enqueueSaveWork() {
        Data.Builder dataBuilder = new Data.Builder();
        // The duration is recomputed at save time and cast to int for Data;
        // updateDailyCount(false) only rolls the count over on a new day, so a save never
        // increments it.
        elapsedMillis = getElapsedMillis();
        updateDailyCount(false);
        saveCounters();
        dataBuilder.putInt(KEY_DURATION, (int) elapsedMillis);
        dataBuilder.putInt(KEY_COUNT, dailyCount);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(StepSyncWorker.class)
                .setInputData(dataBuilder.build())
                .build();
        WorkManager.getInstance(SceneAdSdk.getApplication()).enqueue(workRequest);
    }

    /**
     * On the same day with checkInterval true, the count goes from 3 to 4. On a different day it
     * becomes 1 whatever the flag is: today 100 and currDay 101 give dailyCount 1 and today 101.
     */
    private void updateDailyCount(boolean checkInterval) {
        Calendar cal = Calendar.getInstance();
        int currDay = cal.get(Calendar.DAY_OF_YEAR);
        if (today == currDay) {
            if (checkInterval)
                dailyCount++;
        } else {
            dailyCount = 1;
            today = currDay;
        }
    }

    /**
     * After a background stop the start time is cleared, so the next onActivityStarted opens a new
     * session. Otherwise counting restarts from now, so each periodic report covers only the time
     * since the previous tick.
     */
    private void resetSession() {
        if (skipNextStart) {
            skipNextStart = false;
            foregroundStartTime = 0;
        } else {
            foregroundStartTime = System.currentTimeMillis();
        }
        elapsedMillis = 0;
    }

    private int getElapsedSeconds() {
        // Integer division truncates: 125400 ms gives 125.
        return (int) (elapsedMillis / 1000);
    }

    private boolean isIgnoredActivity(String activityName) {
        for (String name : IGNORED_ACTIVITIES) {
            if (activityName.contains(name))
                return true;
        }
        return false;
    }

    /**
     * The save runs before the reset so the reported duration is taken before the session is
     * cleared. The reset is posted to the UI thread, where the lifecycle callbacks that touch the
     * same fields run.
     */
    private class SaveCountersTask implements Runnable {
        @Override
        public void run() {
            enqueueSaveWork();
            // 在主线程上重置会话
            ThreadUtils.runInUIThread(timerCallback);
        }
    }

}
