/*
 * ARouter-registered analytics module. initWithActive starts SensorsTracker, setLogEnabled toggles
 * logging on the Sensors Analytics singleton, and the intent handler and ready flag are simply
 * stored in fields.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.tool.statistics.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import kotlin.Unit;

/**
 * 统计模块: 分组请求返回后激活神策统计, 保存页面跳转处理器和就绪状态
 */
@Route(path = "/toolanalytics/analytics")
public class SensorsAnalyticsProvider implements AnalyticsProvider {

    private TriFunction<? super Context, ? super Intent, ? super String, Unit> intentHandler;
    private boolean ready;

    @Override
    public void init(Context context) {

    }

    /**
     * @param autoUseH5 调试环境时打开统计日志
     */
    @Override
    public void initWithActive(Application application, String appId, String channel, String initUrl,
                               boolean autoUseH5, int maxSdcardSpace) {
        // Only the application and autoUseH5 reach the tracker, with the second argument fixed to
        // true; appId, channel, initUrl and maxSdcardSpace are not passed on.
        SensorsTracker.initialize(application, true, autoUseH5);
    }

    @Override
    public void setIntentHandler(TriFunction<? super Context, ? super Intent, ? super String, Unit> function) {
        // Replaces any earlier handler; null is stored as is.
        intentHandler = function;
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        SensorsDataAPI.sharedInstance().enableLog(logEnabled);
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
