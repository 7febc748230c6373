/*
 * Supplies the app-specific parts that the shared launch flow asks for: the ad SDK parameters, and
 * storage for the group info JSON. The parameters combine the product provider from ServiceRouter,
 * the channel id, the environment and host flags, and the bootstrap config. It reads
 * AppBootstrap.getConfig(), and StepAwardApplication calls AppBootstrap.init before it creates
 * this helper.
 */
package com.quavafen.stepaward;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.launch.AbstractLaunchHelper;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.EnvironmentCheck;
import com.obraren.tool.utils.MmkvStore;

import unnamed.ChannelHelper;
import unnamed.ConfigProvider;

/**
 * 应用的启动帮助类：广告 SDK 的参数取自产品配置和启动配置（主界面是启动配置的目标页面），分组信息存到本地
 */
public class AppLaunchHelper extends AbstractLaunchHelper {

    private static final String KEY_GROUP_INFO = "launch_group_info";

    @Override
    public SceneAdParams createAdParams(Application application) {
        ConfigProvider product = ServiceRouter.getInstance().getProductProvider();
        SceneAdParams params = new SceneAdParams();
        // Debug mode follows EnvironmentCheck rather than the build type.
        params.setDebug(EnvironmentCheck.isCheckEnabled());
        params.setChannel(ChannelHelper.getChannelId(application));
        params.setPrdid(product.getPrdId());
        // For example, a test host gives net mode 0; any other host gives 1.
        params.setNetMode(NetworkParams.isTestHost() ? 0 : 1);
        params.setWxAppId(product.getWxAppId());
        params.setHost(AppBootstrap.getConfig().getHost());
        // The main activity class and the activity whose usage time is listened to both come from
        // the same target activity, once as a Class and once by its full name.
        params.setMainActivityClass(AppBootstrap.getConfig().getTargetActivity());
        params.setListenUsageTimeActivityFullName(AppBootstrap.getConfig().getTargetActivity().getName());
        // 首次启动的隐私协议询问按 SDK 的归因（自然量与否）决定是否弹窗
        params.setEnableInnerAttribution(true);
        return params;
    }

    @Override
    public void continueAfterGroupInfo(Application application) {
        // nothing in this app waits for the group info
    }

    @Override
    public void saveGroupInfo(String groupInfoJson) {
        // Stores the raw JSON under one fixed key, so each call overwrites the previous group
        // info.
        MmkvStore.putString(KEY_GROUP_INFO, groupInfoJson);
    }
}
