/*
 * ARouter provider through which other modules read the host app's user, device, channel and debug
 * details.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description: 用于获取应用的一些配置信息
 */
public interface AppInfoProvider extends IProvider {

    boolean isVipUser();

    String getUserId();

    boolean isDebugMode();

    EventReporter getUserInfo();

    String getAppName();

    String getChannelCode();

    String getDeviceId();
}
