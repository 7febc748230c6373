package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.quavafen.stepaward.base.utils.AppHelper;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用下载并自动安装类
 *
 */
public class DownloadInstaller {
    private static volatile DownloadInstaller instance;

    private DownloadManager downloadManager;

    private Context appContext;

    private List<String> pendingFileNames;

    private List<String> pendingInstallPackages;

    private ConcurrentHashMap<Long, String> downloadIdToName;

    private BroadcastReceiver packageReceiver;

    private BroadcastReceiver downloadReceiver;

    private DownloadInstaller(Context context) {
        this.appContext = context.getApplicationContext();
        pendingFileNames = Collections.synchronizedList(new ArrayList<>());
        pendingInstallPackages = Collections.synchronizedList(new ArrayList<>());
        downloadIdToName = new ConcurrentHashMap<>();
        registerReceivers();
    }

    private void registerReceivers() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (!pendingInstallPackages.contains(packageName)) {
                        return;
                    }
                    AppHelper.launchAppByPackage(context, packageName);
                    pendingInstallPackages.remove(packageName);
                    stopIfIdle();
                }
            }
        };
        IntentFilter installIntentFilter = new IntentFilter();
        installIntentFilter.addAction(StringDecoder.decode(""));
        installIntentFilter.addDataScheme(StringDecoder.decode(""));
        appContext.registerReceiver(packageReceiver, installIntentFilter);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                long downloadId = intent.getLongExtra(StringDecoder.decode(""), -1);
                if (!downloadIdToName.containsKey(downloadId)) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    String uri = null;
                    try {
                        if (cursor.moveToFirst()) {
                            uri = cursor.
                                    getString(cursor.
                                            getColumnIndex(StringDecoder.decode("")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (uri != null) {
                        AppHelper.openDataUri(uri, appContext);
                    }
                    String fileName = downloadIdToName.get(downloadId);
                    pendingFileNames.remove(fileName);
                    stopIfIdle();
                }
            }
        };
        appContext.registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode("")));
    }

    private void unregisterReceivers() {
        appContext.unregisterReceiver(packageReceiver);
        appContext.unregisterReceiver(downloadReceiver);
        pendingFileNames.clear();
        pendingInstallPackages.clear();
        downloadIdToName.clear();
        instance = null;
    }

    private void stopIfIdle() {
        if (pendingFileNames.isEmpty() && pendingInstallPackages.isEmpty()) {
            unregisterReceivers();
        }
    }

    private void startDownload(String name, String apkUrl, String packageName, boolean autoInstall) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) appContext.getSystemService(StringDecoder.decode(""));
        }
        try {
            Uri uri = Uri.parse(apkUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            String fileName = name;
            if (fileName == null) {
                fileName = String.valueOf(System.currentTimeMillis());
            }
            if (!fileName.endsWith(StringDecoder.decode(""))) {
                fileName += StringDecoder.decode("");
            }
            request.setDestinationInExternalPublicDir(StoragePaths.downloadDir, fileName);
            String description = (name != null ? name : "") + StringDecoder.decode("");
            request.setDescription(description);
            // 通知栏持久显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(""));
            // 设置可被媒体扫描器找到
            request.allowScanningByMediaScanner();
            // 设置在下载界面可见
            request.setVisibleInDownloadsUi(true);
            // 返回值是系统为当前下载请求分配的一个唯一的ID
            long mDownId = downloadManager.enqueue(request);
            downloadIdToName.put(mDownId, TextUtils.isEmpty(packageName) ? "" : packageName);
            if (!TextUtils.isEmpty(packageName)) {
                pendingFileNames.add(packageName);
                if (autoInstall) {
                    pendingInstallPackages.add(packageName);
                }
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, name + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    public static DownloadInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInstaller.class) {
                if (instance == null) {
                    instance = new DownloadInstaller(context);
                }
            }
        }
        return instance;
    }

    /**
     * 异步下载
     *
     * @param name        下载到本地后文件名称
     * @param apkUrl      下载链接
     * @param packageName 包名，如果该字段为null或空字符串，表示不做自动安装检查，如果该字段不为空则在下载成功
     *                    后监测对应应用的包名来打开
     * @param autoInstall 安装完成后是否自动打开应用
     */
    public void downloadAsync(String name, String apkUrl, String packageName, boolean autoInstall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(name, apkUrl, packageName, autoInstall);
            }
        }).start();
    }
}
