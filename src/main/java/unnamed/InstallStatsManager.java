/*
 * Tracks ad clicks on apps that are not yet installed and later reports an install for those that
 * appear. Clicks pass from onAdClick into a package-keyed map, which the constructor loads from
 * MMKV and which is saved back after every check. scheduleCheck starts one HandlerThread worker on
 * first use and queues checkPending. Each check drops expired entries, reports and drops installed
 * ones, then requeues itself every 60 seconds while entries remain. checkPending, addPending and
 * saveToStorage all hold the instance lock while they touch the map.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.common.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计用户点击广告之后是否安装了广告中的app
 */
public class InstallStatsManager {

    private static final String logTag = StringDecoder.decrypt("");

    /**
     * key：包名
     * value：点击记录
     */
    private final Map<String, ClickRecord> pendingAds = new HashMap<>();

    /**
     * The holder class creates the instance on the first call, and that creation also reads
     * storage.
     */
    public static InstallStatsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final InstallStatsManager INSTANCE = new InstallStatsManager();
    }

    private static final String pendingKey = StringDecoder.decrypt("");

    private static final String storageKey = StringDecoder.decrypt("");

    /**
     * Created by the first scheduleCheck and reused afterwards.
     */
    private DelayedWorker delayedWorker;

    private final MMKV storage;

    private synchronized void checkPending() {
        if (pendingAds.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decrypt(""));
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(logTag, StringDecoder.decrypt("") + pendingAds);
        }
        // Removals are collected in a list and applied after the loop, because removing from the
        // map during key iteration would make the iterator fail.
        Iterator<String> iterator = pendingAds.keySet().iterator();

        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            // Expiry is checked first, so an expired entry is dropped without a report even if the
            // app is now installed.
            if (pendingAds.get(packageName).isExpired()) {
                LogUtils.logi(logTag, packageName + StringDecoder.decrypt(""));
                list.add(packageName);
                continue;
            }
            if (AppUtils.isAppInstalled(packageName)) {
                LogUtils.logi(logTag, packageName + StringDecoder.decrypt(""));
                String adKey = pendingAds.get(packageName).getAdKey();
                if (adKey != null) {
                    // The stored ad JSON is turned back into a bean, marked as installed and
                    // reported. A record with no ad JSON is dropped without a report.
                    StatisticsAdBean adBean = GsonUtils.fromJson(adKey, StatisticsAdBean.class);
                    adBean.setInstall(true);
                    AdStatisticsReporter.reportAdClick(adBean);
                }
                list.add(packageName);
                continue;
            }
            LogUtils.logi(logTag, packageName + StringDecoder.decrypt(""));
        }
        for (String packageName : list) {
            pendingAds.remove(packageName);
        }
        // Saved even when nothing was removed. The write runs on another executor and takes the
        // lock again.
        persistAsync();
        if (!pendingAds.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            // Because scheduleTask clears queued tasks first, only one check is pending at a time.
            delayedWorker.scheduleTask(60 * 1000);
        } else {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
        }
    }

    private synchronized void saveToStorage() {
        // Serialises the whole map as JSON under one key, replacing the previous snapshot.
        storage.encode(storageKey, GsonUtils.toJson(pendingAds));
    }

    private void persistAsync() {
        CommonCachedExecutors.getInstance().execute(this::saveToStorage);
    }

    private synchronized void addPending(AdStatisticsRecord adStatisticsRecord) {
        final ClickRecord clickRecord = new ClickRecord();
        final String packageName = adStatisticsRecord.getPackageName();
        // An app that is already installed at click time is not tracked and triggers no check.
        if (AppUtils.isAppInstalled(packageName)) {
            LogUtils.logi(logTag, packageName + StringDecoder.decrypt(""));
            return;
        }
        clickRecord.setAdAppPackageName(packageName);
        clickRecord.setClickTime(adStatisticsRecord.getCreateTime());
        // The ad bean is kept as JSON so it can be persisted and rebuilt in checkPending.
        clickRecord.setAdKey(GsonUtils.toJson(adStatisticsRecord.bean));
        pendingAds.put(packageName, clickRecord);
        scheduleCheck();
    }

    /**
     * Each call queues an immediate check and replaces any delayed one, so a new click or resume
     * does not wait out the 60-second interval.
     */
    private void scheduleCheck() {
        if (delayedWorker == null) {
            final Runnable runnable = this::checkPending;
            delayedWorker = new DelayedWorker(runnable);
            delayedWorker.startWorker();
        }
        if (!pendingAds.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            delayedWorker.scheduleTask(0);
        }
    }

    public void onAdClick(AdStatisticsRecord adStatisticsRecord) {
        if (!SceneAdSdk.getAdParams().isEnableAdClickStatisticsInstall()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            return;
        }
        if (adStatisticsRecord == null) {
            return;
        }
        addPending(adStatisticsRecord);
    }

    /**
     * Nothing is scheduled when the map is empty, so the worker can stay unstarted until the first
     * click.
     */
    public void onAppResumed() {
        if (!SceneAdSdk.getAdParams().isEnableAdClickStatisticsInstall()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            return;
        }
        if (pendingAds.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decrypt(""));
            return;
        }
        scheduleCheck();
    }

    /**
     * Restores pending clicks saved by earlier runs, skipping an empty string or a null parse
     * result.
     */
    private InstallStatsManager() {
        this.storage = MmkvHelper.getMmkv(pendingKey);
        String json = storage.decodeString(storageKey);
        if (!TextUtils.isEmpty(json)) {
            Map<String, ClickRecord> fromJson = GsonUtils.fromJson(json, new TypeToken<Map<String,
                    ClickRecord>>() {
            }.getType());
            if (fromJson != null) {
                this.pendingAds.putAll(fromJson);
            }
        }
    }

    private static class DelayedWorker extends HandlerThread {
        private final Runnable task;

        private Handler handler;

        public DelayedWorker(Runnable task) {
            super(StringDecoder.decrypt(""));
            this.task = task;
        }

        // 取消尚未执行的检测，再按延迟重新排队
        private void scheduleTask(long delayed) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayed);
        }

        /**
         * getLooper blocks until the new thread has prepared its looper, so the handler exists
         * before scheduleTask is first called. start may only run once per thread; scheduleCheck
         * creates the worker only once.
         */
        private void startWorker() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }
    }
}
