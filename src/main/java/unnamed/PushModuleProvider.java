/*
 * ARouter-registered module whose initWithConfig ignores every argument except the Application and
 * delegates to initSdk. initSdk looks up IPushProvider through ARouter, starts push, and then sets
 * initialized.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 推送模块: 分组请求返回后启动, 由推送服务 {@link IPushProvider} 按手机品牌初始化厂商推送
 */
@Route(path = "/toolpush/push")
public class PushModuleProvider implements ModuleProvider {

    private boolean initialized;

    @Override
    public void init(Context context) {

    }

    @Override
    public void initWithConfig(Application application, String year, String appToken, String appName, boolean plugin,
                               int innerCode, String outternalCode) {
        initSdk(application);
    }

    @Override
    public void setLogEnabled(boolean enabled) {

    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initSdk(Application application) {
        // The flag is set only after initPush returns, so if this line throws, isInitialized stays
        // false; repeated calls start push again because nothing checks the flag first.
        ARouter.getInstance().navigation(IPushProvider.class).initPush(application);
        initialized = true;
    }
}
