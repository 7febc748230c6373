/*
 * Tracks a list of app offers and handles their download, install and launch events, sending each
 * state change to an EventDispatcher as a decoded state string plus the offer key. loadTasks must
 * run first: it stores the list used for key lookups, sets each offer's type from whether its
 * package is installed and whether its APK file exists, dispatches the whole list as JSON, and
 * creates a receiver through ActionReceiverFactory with this object as its callback. Downloads go
 * through DownloadTaskManager into files named from the key, and statistics carry the offer's
 * content and URL. release tears this state down.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责所有行为事件的回调处理
 *
 */
public class AppInstallManager implements ActionReceiverFactory.ActionCallback {
    /**
     * Weak so this manager does not keep the context alive; release sets it to null, so no other
     * method may be called after release.
     */
    protected WeakReference<Context> contextRef;
    private DownloadTaskManager      downloader;
    private EventDispatcher          callback;
    /**
     * Set by loadTasks; while it is null every lookup returns null and events for keys are
     * ignored.
     */
    private List<AppOfferInfoBean> downloadTasks;
    private BroadcastReceiver        installReceiver;

    public AppInstallManager(Context context, EventDispatcher callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        downloader = new DownloadTaskManager();
    }

    /**
     * 根据 key 查找对应的任务
     */
    private AppOfferInfoBean findTask (String key) {
        if (downloadTasks == null) {
            return null;
        }
        AppOfferInfoBean target = null;
        for (AppOfferInfoBean node : downloadTasks) {
            if(node.getTitle().equalsIgnoreCase(key)){
                target = node;
                break;
            }
        }
        return target;
    }

    /**
     * Keys that match no loaded offer produce no statistic.
     */
    private void reportTaskEvent (String statKey, String key) {
        AppOfferInfoBean task = findTask(key);
        if (task == null) {
            return;
        }
        sendStatistics(statKey, task.getContent(), task.getUrl());
    }

    /**
     * The file name is the key formatted with a decoded pattern in the default locale, inside the
     * app download directory; every method uses this to find the same APK for a key.
     */
    private File getApkFile (String key) {
        return new File(IConstants.Path.DOWNLOAD_APP_PATH, String.format(Locale.getDefault(), StringDecoder.decode(""), key));
    }

    private void sendStatistics(String statKey, String appTitle, String url) {
        // Any empty value skips tracking entirely.
        if (TextUtils.isEmpty(statKey) || TextUtils.isEmpty(appTitle) || TextUtils.isEmpty(url)) {
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        JSONObject jsb = new JSONObject();
        // A failed put is only logged, and the object is still tracked with whatever was added.
        try {
            jsb.put(StringDecoder.decode(""), appTitle);
            jsb.put(StringDecoder.decode(""), url);
        } catch (JSONException e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        StatisticsManager.getInstance(context).trackJson(statKey, jsb);
    }


    // Public function:
    public void release () {
        // 取消下载
        if (downloader != null) {
            downloader.cancelAll();
            downloader = null;
        }
        // 反注册广播
        if (installReceiver != null) {
            // Unregistering needs the context, so the context reference is cleared here only when
            // a receiver exists; otherwise contextRef stays set after release.
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    context.unregisterReceiver(installReceiver);
                }
                contextRef.clear();
                contextRef = null;
            }
            installReceiver = null;
        }
        if (downloadTasks != null) {
            downloadTasks.clear();
            downloadTasks = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    // ===============  ActionReceiverFactory.ActionCallback Methods  ===============
    @Override
    public void onStopEvent (String key) {
        // A default decoded state is dispatched unless the context is present and the decoded
        // permission is granted, in which case the state depends on whether the APK file exists;
        // the dispatch happens for any key, loaded or not.
        Context context = contextRef.get();
        String state = StringDecoder.decode("");
        if (context != null && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            File file = getApkFile(key);
            state = (file.exists() && file.isFile()) ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        callback.dispatch(state, key);
    }

    @Override
    public void onStartEvent (String key) {
        // Unlike onStopEvent, keys not in the loaded list are ignored entirely.
        AppOfferInfoBean task = findTask(key);
        if (task == null) {
            return;
        }
        callback.dispatch(StringDecoder.decode(""), key);
        sendStatistics(StringDecoder.decode(""), task.getContent(), task.getUrl());
    }

    // =============== Public methods ===============
    /**
     * 更新每个任务的状态并回调结果
     */
    public void loadTasks (List<AppOfferInfoBean> hotAppList) {
        Context context = contextRef.get();
        // Titles are matched against both the downloader's recorded keys and the installed package
        // names, so an offer's title serves as its package name.
        Set<String> successInstallApps = downloader.readKeys(context);
        List<String> installPackages = AppUtils.getAllInstallPackage(context);
        downloadTasks = hotAppList;
        JSONArray ary = new JSONArray();
        final int size = hotAppList.size();
        for (int i = 0; i < size; i++) {
            AppOfferInfoBean task = hotAppList.get(i);
            String title = task.getTitle();
            // Installed apps get one of two states depending on whether the downloader recorded
            // the title; apps that are not installed get one of two states depending on whether
            // the APK file is present.
            if (installPackages != null && installPackages.contains(title)) {
                String state = StringDecoder.decode(successInstallApps != null && successInstallApps.contains(title) ?
                        "" : "");
                task.setType(state);
            } else {
                File file = getApkFile(title);
                task.setType(StringDecoder.decode((file.exists() && file.isFile()) ? "" : ""));
            }
            try {
                // Index i keeps the array in the same order as the input list; a failing toJson
                // leaves that slot unfilled, and a later put pads it with null.
                ary.put(i, task.toJson());
            } catch (JSONException e) {
                LogUtils.loge(StringDecoder.decode(""), e);
            }
        }
        // The receiver is created only once, so calling loadTasks again refreshes states without
        // creating a second receiver.
        if (installReceiver == null) {
            installReceiver = ActionReceiverFactory.createActionReceiver(context, this);
        }
        callback.dispatch(StringDecoder.decode(""), ary.toString());
    }

    public void startDownload (String url, String key) {
        File file = getApkFile(key);
        String path = file.getPath();
        downloader.startDownload(url, path, key, new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // The key is read back from the task tag instead of being captured from the outer
                // parameter it shadows.
                String key = (String) task.getTag();
                callback.dispatch(StringDecoder.decode(""), key);
                // 下载完成后通知
                reportTaskEvent(StringDecoder.decode(""), key);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress is sent as a float percentage string, for example 512 of 2048 bytes
                // gives 25.0; because the arithmetic is float, a totalBytes of 0 gives Infinity or
                // NaN instead of an exception.
                callback.dispatch(StringDecoder.decode(""), task.getTag(), String.valueOf(100.0f * soFarBytes / totalBytes));
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                callback.dispatch(StringDecoder.decode(""), task.getTag());
            }
        });
        // 开始下载后通知
        reportTaskEvent(StringDecoder.decode(""), key);
    }

    public void cancelDownload (String key) {
        downloader.pauseTask(key);
    }

    public void launchOrInstall (String key) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // 直接打开
        if (AppUtils.launchApp(context, key)) {
            return;
        }
        // 如果已经安装了 则不进行处理
        if (AppUtils.isAppInstall(context, key)) {
            return;
        }
        // Reached only when the app can neither be launched nor is installed; the state follows
        // the same permission and file check as onStopEvent.
        String state = StringDecoder.decode("");
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            File file = getApkFile(key);
            state = (file.exists() && file.isFile()) ? StringDecoder.decode("") : StringDecoder.decode("");
        }
        callback.dispatch(state, key);
    }

    public void installApk (String title) {
        File file = getApkFile(title);
        // If the installer cannot be started and the APK is missing, a decoded state is
        // dispatched; if the file exists but the install fails to start, nothing is reported.
        if (AppUtils.gotoInstall(contextRef.get(), file)) {
            return;
        }
        if (!(file.exists() && file.isFile())) {
            callback.dispatch(StringDecoder.decode(""), title);
        }
    }

    public void openAppSettings() {
        Context context = contextRef.get();
        // Builds an intent from a decoded action and a URI made of a decoded scheme and this app's
        // package name; if starting the activity fails, the exception is only printed.
        Intent intent = new Intent(StringDecoder.decode(""));
        Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
