/*
 * A lazily created singleton that takes an app download url. If the file is already downloaded, it
 * launches the installer for it; otherwise it starts a download through AdDownloadManager. Each
 * path then records one tracking event through SceneAdSdk, carrying the package name under a
 * decoded key, with each path passing its own decoded event name.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 启动 JSON 里的应用下载: 已下载的直接安装, 否则下载; 下载相关事件埋点
 */
public final class DownloadInstallManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed instance to
     * other threads.
     */
    private static volatile DownloadInstallManager instance;

    private final Context appContext;

    private DownloadInstallManager(Context context) {
        // Keeps only the application context, so the singleton holds no Activity; the context
        // passed to later getInstance calls is ignored.
        this.appContext = context.getApplicationContext();
    }

    public static DownloadInstallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInstallManager.class) {
                if (instance == null) {
                    instance = new DownloadInstallManager(context);
                }
            }
        }
        return instance;
    }

    public void downloadOrInstall(String url, String appName, String packageName, boolean showNotification) {
        if (AdDownloadManager.isDownloaded(url)) {
            AppUtils.gotoInstall(appContext, new File(AdDownloadManager.getDownloadPath(url)));
            trackDownloadEvent(StringDecoder.decode(""), packageName);
            return;
        }
        AdDownloadManager.getInstance(appContext).download(url, appName, showNotification);
        trackDownloadEvent(StringDecoder.decode(""), packageName);
    }

    public void trackDownloadEvent(String event, String packageName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), packageName);
        } catch (JSONException ignored) {
            // 键非空时不会失败
        }
        SceneAdSdk.trackEvent(event, properties);
    }
}
