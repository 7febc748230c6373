/*
 * Base for ad loaders that need an Activity. The constructor takes one from the given context or
 * falls back to the current top Activity. checkActivity turns a missing Activity into a move to
 * the next source plus a failure stat. Caching is offered only when an Activity was found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * @desc: 需要使用Activity加载的广告加载器
 */
public abstract class ActivityAdLoader2 extends AdLoader {
    /**
     * 展示前必备的activity对象
     */
    public Activity activity;

    /**
     * Public error fields that start at this default code and message.
     */
    public int errorCode = -100;
    public String errorMessage = "\u672a\u77e5\u9519\u8bef";

    public ActivityAdLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem parent, IAdListener adListener, AdWorkerParams adWorkerParams, String codeId) {
        super(context, adSource, parent, adListener, adWorkerParams, codeId);
        // getActivityByContext gives null when the context does not lead to an Activity, such as
        // an application context; the top Activity is then used, and that may be null too.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public boolean isSupportCache() {
        return activity != null;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * On false, loadNext and the failure stat have already run, so a caller should stop its own
     * load; the toast appears only when the SDK params are in debug mode.
     */
    public boolean checkActivity() {
        if (activity == null) {
            LogUtils.logi(AD_LOG_TAG, "Bingomobi\u4e0d\u652f\u6301\u4f7f\u7528\u975eActivity\u7c7b\u578b\u7684context\uff01");
            loadNext();
            loadFailStat("Bingomobi\u4e0d\u652f\u6301\u4f7f\u7528\u975eActivity\u7c7b\u578b\u7684context\uff01");

            if (SceneAdSdk.getAdParams().isDebug()) {
                Toast.makeText(context, "\u5e7f\u544a\u4f4d " + sceneAdId + " Bingomobi\u4e0d\u652f\u6301\u4f7f\u7528\u975eActivity\u7c7b\u578b\u7684context\uff01", Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        return true;
    }

    /**
     * IAdListener2 listeners get code and message in an ErrorInfo, other listeners get the
     * no-argument callback, and a null listener hears nothing.
     */
    public void notifyShowError(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
