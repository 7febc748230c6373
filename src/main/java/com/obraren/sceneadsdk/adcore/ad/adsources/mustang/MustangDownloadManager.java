/*
 * Drives app downloads started from ad plans, handing the transfer itself to AdDownloadManager and
 * keeping one bean per download URL. Both download and startDownloadFor lead into startDownload,
 * which stores the bean and registers the listener and receivers once. It then launches an
 * installed app, starts a download, or opens the installer for a file already on disk. Callbacks
 * from AdDownloadManager refresh or cancel a custom progress notification and report statistics
 * through the bean's ad plan, while the notification's button broadcasts back to actionReceiver to
 * resume or pause that URL.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlCache;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.common.NumberUtils;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdStatisticsReporter;
import unnamed.DownloadListener;

/**
 * 野马下载管理类
 */
public class MustangDownloadManager {
    private static volatile MustangDownloadManager instance;
    /**
     * Set only after the listener and receivers are registered, so registerReceiverOnce skips
     * registration on every later download.
     */
    private volatile boolean receiverRegistered;
    private final Context appContext;

    /**
     * URLs whose downloads show a notification; filled only by addDownloadBean for new URLs with
     * needNotify set, never emptied, and always accessed while holding the downloadBeans lock.
     */
    private Set<String> needNotifyKeys = new HashSet<>();
    /**
     * Keyed by download URL; the first bean stored for a URL is kept, since addDownloadBean
     * ignores later requests for the same URL.
     */
    private final Map<String, MustangDownloadBean> downloadBeans = new ConcurrentHashMap<>();

    /**
     * actionName appears both in the receiver's filter and in the button intent from
     * buildPendingIntent, which routes a button tap to actionReceiver; extraKey carries the
     * download URL in that intent.
     */
    private static final String actionName = StringDecoder.decode("");
    private static final String extraKey = StringDecoder.decode("");

    /**
     * 上报统计接口
     * */
    public void trackInstallStatus(String downloadPath, String packageName) {}
    public void trackDownloadStatus(String downloadPath, String packageName) {}

    /**
     * Added to AdDownloadManager once in registerReceiverOnce; apart from the notification step,
     * each callback does nothing for a URL without a stored bean.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadPending(String downloadUrl) {
            // showDownloadNotification returns early unless the URL was stored with needNotify, so
            // other downloads get no notification here.
            showDownloadNotification( downloadUrl);
            MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
            if (downloadBean != null) {
                trackInstallStatus(StringDecoder.decode(""), downloadBean.getPackageName());
                AdPlanDto adPlanDto = downloadBean.getAdPlanDto();
                if(adPlanDto != null){
                    AdStatisticsReporter.reportAdExtra(adPlanDto.getStatisticsAdBean());
                }
            }
        }
        @Override
        public void onDownloadPaused(String downloadUrl) {
            showDownloadNotification( downloadUrl);
            MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
            if (downloadBean != null) {
                trackInstallStatus(StringDecoder.decode(""), downloadBean.getPackageName());
            }

        }

        @Override
        public void onDownloadFailed(String downloadUrl) {
            // The notification is removed by the download id, the same id used when it was posted.
            cancelNotification( downloadUrl);
            MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
            if (downloadBean != null) {
                trackInstallStatus(StringDecoder.decode(""), downloadBean.getPackageName());
            }

        }

        @Override
        public void onDownloadFinished(String downloadUrl) {
            cancelNotification( downloadUrl);
            MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
            if (downloadBean != null) {
                trackInstallStatus(StringDecoder.decode(""), downloadBean.getPackageName());
                // Completion is reported only if the download path holds an existing regular file;
                // otherwise only the notification is cleared and install status tracked.
                String path = AdDownloadManager.getDownloadPath(downloadBean.getDownloadUrl());
                File file = new File(path);
                if (appContext != null && file.exists() && file.isFile()) {
                    trackDownloadStatus(StringDecoder.decode(""), downloadBean.getPackageName());
                    AdPlanDto adPlanDto = downloadBean.getAdPlanDto();
                    if(adPlanDto != null){
                        AdStatisticsReporter.reportBaseEvent(adPlanDto.getStatisticsAdBean());
                        AdStatisticsReporter.reportAdBasic(adPlanDto.getStatisticsAdBean());
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, int progress, int speedBytes) {
            // Holding the lock makes the time check and the lastUpdateTime update one step, and
            // limits refreshes to one per second per URL: with the last update at 10000 ms, an
            // event at 10800 is skipped and one at 11001 refreshes and stores the current time.
            // showDownloadNotification takes the same lock again, which Java allows for the owning
            // thread.
            synchronized (downloadBeans) {
                MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
                if (downloadBean != null && (System.currentTimeMillis() - downloadBean.getLastUpdateTime()) > 1000) {
                    showDownloadNotification(downloadUrl);
                    downloadBean.setLastUpdateTime(System.currentTimeMillis());
                }
            }
        }
    };

    /**
     * Captured once when the manager is created, so every download's notification and each refresh
     * of it carry this same time.
     */
    private long notificationWhen = System.currentTimeMillis(); // 通知使用的固定时间戳

    /**
     * 请使用{@link #getInstance(Context)}
     */
    private MustangDownloadManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing manager whatever they
     * pass.
     */
    public static MustangDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MustangDownloadManager.class) {
                if (instance == null) {
                    instance = new MustangDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called on every startDownload; the flag makes the install receiver, download listener and
     * button receiver register only once per manager. The filter's category is this app's package
     * name, matching the category buildPendingIntent adds.
     */
    private void registerReceiverOnce() {
        if (!receiverRegistered) {
            SceneAdSdk.registerInstallReceiver();

            AdDownloadManager.getInstance(appContext).addListener(downloadListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(actionName);
            intentFilter.addCategory(appContext.getPackageName());
            appContext.registerReceiver(actionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * The bean is stored first, so listener callbacks and the button receiver can find it by URL
     * once the download runs.
     */
    private void startDownload(String downloadUrl, String appName, String packageName, boolean needNotify, AdPlanDto adPlanDto) {
        LogUtils.logi(null, StringDecoder.decode("") + packageName + StringDecoder.decode("") + downloadUrl);
        addDownloadBean(downloadUrl, appName, packageName, needNotify, adPlanDto);

        registerReceiverOnce();

        // An installed package is launched instead of downloaded; a finished earlier download goes
        // straight to the installer; otherwise a new download starts and a toast is shown.
        if (AppUtils.isAppInstall(appContext, packageName)) {
            AppUtils.launchApp(appContext, packageName);// 启动
            trackInstallStatus(StringDecoder.decode(""), packageName);
        } else {
            boolean downloaded = AdDownloadManager.isDownloaded(downloadUrl);
            if (!downloaded) {
                AdDownloadManager.getInstance(appContext).download(downloadUrl, appName, false);
                ToastUtils.makeText(appContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            } else {
                // Reuses the file from a finished download; the basic ad event is reported only
                // when an ad plan was given, and startDownloadFor passes none.
                String path = AdDownloadManager.getDownloadPath(downloadUrl);
                File file = new File(path);

                AppUtils.gotoInstall(appContext, file);
                trackDownloadStatus(StringDecoder.decode(""), packageName);
                if (adPlanDto != null) {
                    AdStatisticsReporter.reportAdBasic(adPlanDto.getStatisticsAdBean());
                }

            }
        }
    }

    /**
     * Rebuilds the whole notification on each call from AdDownloadManager's current byte counts,
     * progress and status. Any exception is printed and swallowed, so a notification problem does
     * not propagate into the download callbacks or the receiver.
     */
    private void showDownloadNotification(String downloadUrl) {
        synchronized (downloadBeans) {
            if (!needNotifyKeys.contains(downloadUrl)) {
                return;
            }

            MustangDownloadBean downloadBean = downloadBeans.get(downloadUrl);
            if (downloadBean == null) {
                return;
            }

            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, StringDecoder.decode(""));
                RemoteViews view = new RemoteViews(appContext.getPackageName(), R.layout.sceneadsdk_zhike_download_notification_layout);
                // The later setAutoCancel(true) is the call that takes effect.
                builder.setAutoCancel(false)
                        .setCustomContentView(view).setWhen(notificationWhen).setOngoing(false).setAutoCancel(true).setChannelId(StringDecoder.decode(""))
                        .setSmallIcon(android.R.drawable.stat_sys_download);

                view.setTextViewText(R.id.download_name, downloadBean.getAppName());
                long total = AdDownloadManager.getTotalBytes(downloadUrl);
                long downed = AdDownloadManager.getDownloadedBytes(downloadUrl);
                String info = String.format(StringDecoder.decode(""), NumberUtils.formatSize(downed, 1), NumberUtils.formatSize(total, 1));
                view.setTextViewText(R.id.download_size_info, info);
                int progress = AdDownloadManager.getDownloadProgress(downloadUrl);
                // The bar's maximum is 100, so the progress value is read as a percentage: 45
                // fills 45 of 100.
                view.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);

                int status = AdDownloadManager.getDownloadStatus(downloadUrl);
                String textPause = StringDecoder.decode("");
                String textState = StringDecoder.decode("");
                // -2 表示已暂停
                if (status == -2) {
                    textPause = StringDecoder.decode("");
                    textState = StringDecoder.decode("");
                }
                // Labels and the button's PendingIntent are set on every refresh, so after a pause
                // or resume the next refresh shows matching text.
                view.setTextViewText(R.id.download_state, textState);
                view.setTextViewText(R.id.pause_btn, textPause);
                view.setOnClickPendingIntent(R.id.pause_btn, buildPendingIntent(downloadUrl));

                Notification notification = builder.build();

                NotificationManager manager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(""));
                // Notification channels exist only from Android O, so the channel is created there
                // before posting; earlier versions post without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    manager.createNotificationChannel(channel);
                }
                // The download id is the notification id, so each refresh replaces the same
                // notification and cancelNotification can remove it by URL.
                int id = AdDownloadManager.getDownloadId(downloadUrl);
                manager.notify(id, notification);
                PushAutoTrackHelper.onNotify(manager, id, notification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the URL's notification by its download id; failures are printed and ignored.
     */
    private void cancelNotification(String downloadUrl) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode(""));
            mNotificationManager.cancel(AdDownloadManager.getDownloadId(downloadUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles taps on the notification button. URLs without a stored bean are ignored; status -2
     * sends the URL back through startDownloadFor with null names, where the existing bean is
     * kept, and any other status pauses the download and refreshes the notification so its labels
     * change.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
            if ((intent != null && intent.getAction() != null)) {
                String action = intent.getAction();
                if (action.equals(StringDecoder.decode(""))) {
                    String downloadUrl = intent.getStringExtra(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(downloadUrl) && downloadBeans.containsKey(downloadUrl)) {
                        int status = AdDownloadManager.getDownloadStatus(downloadUrl);
                        boolean continueDownload = (status == -2) ;
                        if (continueDownload) {
                            startDownloadFor(downloadUrl, null, null);
                        } else {
                            AdDownloadManager.getInstance(context).pause(downloadUrl);
                            showDownloadNotification(downloadUrl);
                        }
                    }
                }
            }
        }
    };

    /**
     * FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras with this URL.
     * The request code is the download id shifted right by two: id 4001 gives 1000.
     */
    private PendingIntent buildPendingIntent(String downloadUrl) {
        Intent intent = new Intent();
        intent.putExtra(extraKey, downloadUrl);
        intent.setAction(actionName);
        intent.addCategory(appContext.getPackageName());
        int requestCode = AdDownloadManager.getDownloadId(downloadUrl) >> 2;
        Context context=appContext;
        // The tracking helper is told about the broadcast before and after getBroadcast, with the
        // same arguments.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * adPlanDto and its download info must be non-null, as both are dereferenced. Unlike
     * startDownloadFor, this path takes needNotify from the ad plan and keeps the plan for
     * statistics.
     */
    public void download(final AdPlanDto adPlanDto) {
        CommonAdDownloadInfo downloadInfo = adPlanDto.getCommonAdDownloadInfo();
        String downloadUrl = downloadInfo.getDownloadUrl();
        String appName = downloadInfo.getAppName();
        String packageName = downloadInfo.getPackageName();
        boolean needNotify = downloadInfo.isNeedNotify();
        startDownload(downloadUrl, appName, packageName, needNotify, adPlanDto);
    }

    /**
     * 处理安装完成包名
     */
    public boolean handlePackageRemoved(String packageName) {
        // ConcurrentHashMap iteration tolerates the removal below. Only the first bean with this
        // package name is reported and removed, returning true; with no match, download status is
        // tracked and false returned. packageName must not be null.
        for (String key : downloadBeans.keySet()) {
            MustangDownloadBean bean = downloadBeans.get(key);
            if (bean != null && packageName.equals(bean.getPackageName())) {
                AdPlanDto adPlanDto = bean.getAdPlanDto();
                if(adPlanDto != null){
                    AdStatisticsReporter.reportAdGeneric(adPlanDto.getStatisticsAdBean());
                }
                downloadBeans.remove(key);
                return true;
            }
        }
        trackDownloadStatus(StringDecoder.decode(""), packageName);
        return false;
    }

    /**
     * Never enables a notification and passes no ad plan, so a bean first created here reports no
     * ad statistics.
     */
    public void startDownloadFor(String downloadUrl, String packageName, String appName) {
        startDownload(downloadUrl, appName, packageName, false, null);
    }


    /**
     * For a URL already present this returns at once: the stored names and ad plan stay, and a
     * later needNotify of true does not turn notifications on. Only new URLs reach
     * DownloadUrlCache, outside the lock.
     */
    private void addDownloadBean(String downloadUrl, String appName, String packageName, boolean needNotify, AdPlanDto adPlanDto) {
        synchronized (downloadBeans) {
            if (downloadBeans.containsKey(downloadUrl)) {
                return;
            }
            MustangDownloadBean model = new MustangDownloadBean(downloadUrl, appName, packageName, adPlanDto);
            downloadBeans.put(downloadUrl, model);
            if (needNotify) {
                needNotifyKeys.add(downloadUrl);
            }
        }
        DownloadUrlCache.getInstance().addUrl(downloadUrl);
    }
}
