/*
 * Tracks the lifecycle of every activity in the app. It keeps a weak reference to the latest
 * created, started or resumed activity and counts started activities to tell foreground from
 * background. When a watched activity name is configured, it also forwards events to a usage-time
 * tracker. Entering the foreground schedules a midnight check and posts
 * NotifyChangeForegroundEvent(1); leaving posts NotifyChangeForegroundEvent(2).
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.standard.StandardDialogManager;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import unnamed.AdIntervalTracker;
import unnamed.MainActivityDispatcher;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	/**
	 * Static so getCurrentActivity works without an instance; weak so a finished activity can
	 * still be collected.
	 */
	private static WeakReference<Activity> currentActivity;
	private final AdIntervalTracker usageTimer;
	private boolean firstLaunch;
	/**
	 * 用来统计是否是前台进程.
	 */
	private int startedCount;

	ActivityLifecycleTracker(SceneAdParams adParams) {
		firstLaunch = true;

		// Missing params or an empty name leave the timer null, and every callback then skips it.
		String activityName = adParams == null ? null : adParams.getListenUsageTimeActivityFullName();
		if (TextUtils.isEmpty(activityName)) {
			usageTimer = null;
		} else {
			usageTimer = new AdIntervalTracker(activityName);
		}
	}

	private void updateCurrentActivity(Activity curr) {
		// Always ends pointing at curr: a different activity held here is cleared, and the null
		// check below then creates a new reference.
		if (currentActivity != null && currentActivity.get() != curr) {
			currentActivity.clear();
		}

		if (currentActivity == null || currentActivity.get() == null) {
			currentActivity = new WeakReference<>(curr);
		}
	}

	static Activity getCurrentActivity() {
		return currentActivity == null ? null : currentActivity.get();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		LogUtils.logi(
				StringDecoder.decode(""),
				StringDecoder.decode("") + activity.getLocalClassName());

		updateCurrentActivity(activity);

		MainActivityDispatcher.dispatch(activity);

		if (usageTimer != null) {
			usageTimer.onActivityLaunched(activity);
		}

		if (firstLaunch) {
			firstLaunch = false;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		LogUtils.logi(
				StringDecoder.decode(""),
				StringDecoder.decode("") + activity.getLocalClassName());

		updateCurrentActivity(activity);
		// Moves from 0 to 1 only when the app comes to the foreground. Switching between
		// activities keeps it above zero, because the next activity starts before the previous one
		// stops.
		startedCount++;

		if(startedCount == 1){
			DeviceActivateManager.getInstance().scheduleMidnightCheck();
			EventBus.getDefault().post(new NotifyChangeForegroundEvent(1));
		}

		if (usageTimer != null) {
			usageTimer.onActivityStarted(activity, startedCount);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		LogUtils.logi(
				StringDecoder.decode(""),
				StringDecoder.decode("") + activity.getLocalClassName());

		updateCurrentActivity(activity);
		StandardDialogManager.onActivityResumed(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) { }

	@Override
	public void onActivityStopped(Activity activity) {
		// Returns to 0 only once no activity remains started.
		startedCount--;

		if(startedCount == 0){
			EventBus.getDefault().post(new NotifyChangeForegroundEvent(2));
		}

		if (usageTimer != null) {
			usageTimer.onActivityStopped(activity, startedCount);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Clears only when the destroyed activity is the one held, so destroying a background
		// activity keeps the current one.
		if (currentActivity != null && currentActivity.get() == activity) {
			currentActivity.clear();
		}
	}
}
