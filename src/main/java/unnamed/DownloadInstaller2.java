/*
 * Downloads files through the system download manager, opens the installer when each download it
 * started completes, and can launch an app once its install broadcast arrives. A single shared
 * instance registers both receivers when it is created. download() enqueues on a new thread, and
 * the receivers remove finished entries from the pending lists. When both lists are empty the
 * receivers are unregistered, all state is cleared and the shared instance is dropped, so the next
 * getInstance() builds a fresh one.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInstaller2 {

    private DownloadManager downloadManager;
    private Context appContext;
    private BroadcastReceiver downloadCompleteReceiver;
    private BroadcastReceiver appInstallReceiver;

    // 正在下载的任务标识
    private List<String> pendingNames;

    // 安装后需要启动的应用
    private List<String> pendingLaunchNames;

    /**
     * Maps each enqueued download ID to the name passed with it, so the completion receiver can
     * find which pending name to remove.
     */
    private ConcurrentHashMap<Long, String> downloadIdToName;

    // 本实例发起的下载任务 ID
    private Set<Long> enqueuedDownloadIds;

    /**
     * Volatile, so the double-checked creation in getInstance() publishes a fully built instance
     * to other threads.
     */
    private static volatile DownloadInstaller2 instance;

    private DownloadInstaller2(Context context) {
        // The application context is kept so the receivers outlive any activity that asked for the
        // download.
        this.appContext = context.getApplicationContext();

        // These are synchronized collections because the lists are filled from the download thread
        // and emptied from broadcast callbacks.
        pendingNames = Collections.synchronizedList(new ArrayList<String>());
        pendingLaunchNames = Collections.synchronizedList(new ArrayList<String>());
        downloadIdToName = new ConcurrentHashMap<>();
        enqueuedDownloadIds = Collections.synchronizedSet(new HashSet<Long>());

        //注册广播接收者
        registerReceivers();


    }

    private void registerReceivers() {
        //收到后启动待启动的应用
        appInstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    String fileName = intent.getData().getSchemeSpecificPart();
                    // Matches only when the installed package's scheme-specific part equals a name
                    // that was queued with launch-after-install.
                    if (pendingLaunchNames.contains(fileName)) {
                        AppUtils.launchApp(context, fileName);
                        pendingLaunchNames.remove(fileName);
                        // A handled launch may leave both lists empty, and in that case the
                        // receivers are torn down.
                        releaseIfIdle();
                    }
                }
            }
        };
        IntentFilter appInstallFilter = new IntentFilter();
        appInstallFilter.addAction(StringDecoder.decode(""));
        appInstallFilter.addDataScheme(StringDecoder.decode(""));
        appContext.registerReceiver(appInstallReceiver, appInstallFilter);

        //收到后根据下载 ID 查询文件并跳转安装
        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    long downloadId = intent.getLongExtra(StringDecoder.decode(""), -1);
                    // remove() skips IDs this instance never enqueued, and it also makes sure a
                    // repeated broadcast for the same ID is handled only once.
                    if (!enqueuedDownloadIds.remove(downloadId)) {
                        return;
                    }
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    String myDownloadFilePath = null;
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            // Above API 23 the row's URI column is parsed to a path; on older
                            // versions a path column is read directly.
                            if (Build.VERSION.SDK_INT > 23) {
                                String myDownloadFileUri = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                                if (myDownloadFileUri != null) {
                                    myDownloadFilePath = Uri.parse(myDownloadFileUri).getPath();
                                }

                            } else {
                                myDownloadFilePath = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                            }
                        }
                    } catch (Exception e) {
                        // A failed query is only logged. The path stays null and no installer
                        // opens, but the pending name is still cleared below.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (myDownloadFilePath != null) {
                        AppUtils.gotoInstall(appContext, new File(myDownloadFilePath));
                    }
                    // When no name is stored for this ID, the lookup gives null and pendingNames
                    // is unchanged, so teardown depends only on the other pending entries.
                    String cName = downloadIdToName.get(downloadId);
                    pendingNames.remove(cName);
                    releaseIfIdle();
                }
            }
        };
        IntentFilter downloadCompleteFilter = new IntentFilter(StringDecoder.decode(""));
        appContext.registerReceiver(downloadCompleteReceiver, downloadCompleteFilter);
    }

    private void unregisterReceivers() {
        appContext.unregisterReceiver(appInstallReceiver);
        appContext.unregisterReceiver(downloadCompleteReceiver);
        // Clearing the state after unregistering, together with nulling the instance, means the
        // next getInstance() starts with empty state and fresh receivers.
        pendingNames.clear();
        pendingLaunchNames.clear();
        downloadIdToName.clear();
        enqueuedDownloadIds.clear();
        instance = null;
    }

    private void releaseIfIdle() {
        // Downloads started without a name add nothing to pendingNames, so they do not by
        // themselves keep the receivers registered.
        if (pendingNames.isEmpty() && pendingLaunchNames.isEmpty()) {
            unregisterReceivers();
        }
    }


    private void enqueueDownload(final String title, final String url, String adID, boolean launchAfterInstall) {
        if (downloadManager == null) {
            // The download service is fetched on first use and reused afterwards.
            downloadManager = (DownloadManager) appContext.getSystemService(StringDecoder.decode(""));
        }
        try {
            Uri ur = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(ur);
            // A null title falls back to the current time in milliseconds as the file name, and
            // the suffix check then appends the expected ending when it is absent.
            String fileName = title == null ? String.valueOf(System.currentTimeMillis()) : title;
            if (!fileName.endsWith(StringDecoder.decode("")))
                fileName += StringDecoder.decode("");
            request.setDestinationInExternalPublicDir(IConstants.Path.DOWNLOAD_APP_PATH, fileName);
            request.setDescription((title == null ? "" : title) + StringDecoder.decode(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);

            long downloadId = downloadManager.enqueue(request);
            // The ID is recorded before the name bookkeeping so the completion receiver accepts it
            // even when no name is given.
            enqueuedDownloadIds.add(downloadId);
            if (!TextUtils.isEmpty(adID)) {
                downloadIdToName.put(downloadId, adID);
                pendingNames.add(adID);
                // Only named downloads can request a launch, because the launch list is keyed by
                // that name.
                if (launchAfterInstall) {
                    pendingLaunchNames.add(adID);
                }
            }
        } catch (final Exception e) {
            // This runs on the download thread, so the failure toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(appContext, title + StringDecoder.decode(""), 0).show();
                }
            });
        }
    }

    public static DownloadInstaller2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInstaller2.class) {
                if (instance == null) {
                    instance = new DownloadInstaller2(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the enqueue, and any failure toast, happen on a new thread.
     */
    public void download(final String title, final String url, final String name, final boolean launchAfterInstall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(title, url, name, launchAfterInstall);
            }
        }).start();
    }
}
