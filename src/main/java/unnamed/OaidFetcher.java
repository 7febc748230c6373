/*
 * Requests an OAID from a device-ID library and reports it, or an error code, through a callback,
 * with a three-second timeout. requestOaid() arms the timeout on the main looper, initialises the
 * library, and then queries it 200 ms later on a worker thread. A result cancels the timeout,
 * while a timeout reports 500 and drops the callback so that a late result is ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * OAID获取工具类
 */
public class OaidFetcher {

    // 获取成功后的回调
    private OaidCallback callback;

    // 超时
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    private void onTimeout() {
        if (callback == null) {
            return;
        }

        callback.OnError(500); //TIME OUT
        LogUtils.loge(null, StringDecoder.decode(""));
        callback = null;
    }

    public void requestOaid(final Context context, String appId) {
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        // 3000 ms after this call the timeout fires, unless the listener removes it first.
        timeoutHandler.postDelayed(timeoutTask, 3000);

        Main.init(context, appId);
        Main.setConfig(StringDecoder.decode(""),
                StringDecoder.decode(""));
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String result) {
                        // 已收到结果，取消超时任务
                        if (timeoutHandler != null) {
                            // Clearing the fields means the cancel runs only once, even if the
                            // listener is invoked again.
                            timeoutHandler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                            timeoutHandler = null;
                        }

                        // An empty result, or any of three specific strings, counts as a failure
                        // and is reported as -1.
                        if (TextUtils.isEmpty(result)
                                || StringDecoder.decode("").equals(result)
                                || StringDecoder.decode("").equals(result)
                                || StringDecoder.decode("").equals(result)) {
                            LogUtils.loge(null, StringDecoder.decode("") + result);
                            if (callback != null) {
                                callback.OnError(-1);
                            }
                            return;
                        }

                        LogUtils.loge(null, StringDecoder.decode("") + result);
                        if (callback != null) {
                            // The callback is not cleared after success, so a repeated listener
                            // call would report again.
                            callback.OnOAIDAvalid(result);
                        }
                    }
                });
            }
        }, 200);
    }

    public interface OaidCallback {
        void OnError(int error);

        void OnOAIDAvalid(@NonNull String OAID);
    }

}
