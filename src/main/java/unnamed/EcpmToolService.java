/*
 * AppInfoProvider registered with ARouter at /toolecpm/ecpm. It answers every query by delegating
 * to the config held by AppBootstrap, so each getter reads the current config on each call rather
 * than caching values.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.tool.bucket.AppBootstrap;

@Route(path = "/toolecpm/ecpm")
public class EcpmToolService implements AppInfoProvider {
    /**
     * Nothing to set up, because every value is read from AppBootstrap when asked for.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getUserId() {
        return AppBootstrap.getConfig().getUserId();
    }

    @Override
    public String getChannelCode() {
        return AppBootstrap.getConfig().getChannelCode();
    }

    @Override
    public EventReporter getUserInfo() {
        return AppBootstrap.getConfig().getUserInfo();
    }

    @Override
    public String getDeviceId() {
        return AppBootstrap.getConfig().getDeviceId();
    }

    @Override
    public String getAppName() {
        return AppBootstrap.getConfig().getAppName();
    }

    @Override
    public boolean isVipUser() {
        return AppBootstrap.getConfig().isVipUser();
    }

    @Override
    public boolean isDebugMode() {
        return AppBootstrap.getConfig().isDebugMode();
    }

}
