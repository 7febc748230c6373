/*
 * ARouter provider contract: initialised with an app id, a channel and an init URL, toggled by log
 * and ready flags, and given a handler that receives a Context, an Intent and a String.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Unit;

/**
 * 统计(激活)模块接口: 按分组激活, 页面跳转处理器, 日志开关和就绪状态
 */
public interface AnalyticsProvider extends IProvider {

    void initWithActive(Application application, String appId, String channel, String initUrl,
                        boolean autoUseH5, int maxSdcardSpace);

    void setIntentHandler(TriFunction<? super Context, ? super Intent, ? super String, Unit> function);

    void setLogEnabled(boolean logEnabled);

    void setReady(boolean ready);
}
