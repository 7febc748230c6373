/*
 * Holds the latest UserInfoBean in a process-wide singleton and refreshes it through UserApiClient
 * requests. fetchUserInfo, login, claimAward and bindAccount post a UserEvent before their
 * request. On success they parse the response JSON into a UserInfoBean, store it and post a result
 * event; on failure they post a failure code. fetchUserInfo uses codes 1/2/3, login and claimAward
 * use 11/12/13, and bindAccount uses 21/22/23. refreshUserInfo posts no events and answers only
 * through NetRequestNotify.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetRequestNotify;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述:用户信息管理
 *
 */
public class UserInfoManager {
    /**
     * 用户信息
     */
    private volatile UserInfoBean userInfo;
    /**
     * Every request goes through this client, which is built once from the application context.
     */
    private UserApiClient userApi;

    private static UserInfoManager instance;
    private Context appContext;

    private UserInfoManager(Context context) {
        // Keeps the application context so the singleton never holds on to an Activity.
        this.appContext = context.getApplicationContext();
        this.userApi = new UserApiClient(appContext);
    }

    /**
     * The context of the first call creates the instance; context arguments on later calls are
     * ignored.
     */
    public static UserInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager(context);
                }
            }
        }
        return instance;
    }

    private void handleUserInfoCallback(UserInfoCallback callback, JSONObject obj) {
        // Uses fastjson on the response's string form; the bean is stored, then sent with event
        // 12, then handed to the callback.
        UserInfoBean userInfoBean = JSON.parseObject(obj.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        EventBus.getDefault().post(new UserEvent(12, userInfoBean));
        // 回调用户信息
        if (callback != null) {
            // The callback is always delivered on the UI thread through ThreadUtils.
            ThreadUtils.runInUIThread(() -> callback.onSuccess(userInfoBean));
        }
    }

    private void saveUserInfo(UserInfoBean userInfoBean) {
        // A null parse result leaves the previous info in place, although callers still post their
        // events with that null bean.
        if (userInfoBean != null) {
            // The write is done under a lock on CoinBean.class, and the field is volatile so
            // readers see the newest bean.
            synchronized (CoinBean.class) {
                userInfo = userInfoBean;
            }
        }
    }

    /**
     * 处理绑定结果
     */
    private void handleBindResult(JSONObject resultObj) {
        UserInfoBean userInfoBean = JSON.parseObject(resultObj.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        EventBus.getDefault().post(new UserEvent(22, userInfoBean));
    }

    /**
     * 处理已登录结果
     */
    private void handleLoginResult(JSONObject resultObj) {
        UserInfoBean userInfoBean = JSON.parseObject(resultObj.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);

        EventBus.getDefault().post(new UserEvent(2, userInfoBean));
    }

    /**
     * 处理奖励结果
     */
    private void handleAwardResult(SceneAdPath path, JSONObject resultObj) {
        UserInfoBean userInfoBean = JSON.parseObject(resultObj.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);

        EventBus.getDefault().post(new UserEvent(12, userInfoBean));

        // The reward dialog opens only for a positive award coin count and uses the application
        // context.
        if (userInfoBean != null && userInfoBean.getAwardCoin() > 0) {
            //弹出奖励提示
            ModuleService.getService(ISupportService.class).openJddDialog(appContext, userInfoBean.getAwardCoin(), userInfoBean.getAwarDtime(), path);
        }
    }

    /**
     * 处理刷新结果
     */
    private void handleRefreshResult(ICommonRequestListener listener, JSONObject resultObj) {
        UserInfoBean userInfoBean = JSON.parseObject(resultObj.toString(), UserInfoBean.class);
        saveUserInfo(userInfoBean);
        // The parsed bean goes to the listener through NetRequestNotify, without any EventBus
        // event.
        NetRequestNotify.success(listener, userInfoBean);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(final ICommonRequestListener<UserInfoBean> listener) {
        // Uses the same request as fetchUserInfo but reports only to the listener; an error passes
        // on just its message.
        userApi.requestUserInfo(resultObj -> handleRefreshResult(listener, resultObj), error -> NetRequestNotify.error(listener, error.getMessage()));
    }

    /**
     * 领取奖励
     */
    public void claimAward(SceneAdPath path) {
        EventBus.getDefault().post(new UserEvent(11));
        // Sends a login request with fixed arguments and a decoded sign code. On failure it posts
        // 13 with no message, whereas login includes the error message.
        userApi.login(10036, 0, StringDecoder.decode(""),
                resultObj -> handleAwardResult(path, resultObj), error -> EventBus.getDefault().post(new UserEvent(13)));
    }

    /**
     * 绑定账号
     */
    public void bindAccount(int applyUserCountMax, int mergeType, String signCode) {
        EventBus.getDefault().post(new UserEvent(21));
        // Success stores the bean and posts 22; failure posts 23 with no details.
        userApi.bindAccount(applyUserCountMax, mergeType, signCode, this::handleBindResult, error -> {
            EventBus.getDefault().post(new UserEvent(23));
        });
    }

    /**
     * 登录
     */
    public void login(int applyUserCountMax, int mergeType, String signCode, UserInfoCallback callback) {
        EventBus.getDefault().post(new UserEvent(11));
        userApi.login(applyUserCountMax, mergeType, signCode,
                obj -> handleUserInfoCallback(callback, obj),
                error -> {
                    // The error message goes both into the failure event and, on the UI thread, to
                    // the callback.
                    EventBus.getDefault().post(new UserEvent(13, error.getMessage()));
                    if (callback != null) {
                        ThreadUtils.runInUIThread(() -> callback.onFail(error.getMessage()));
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        EventBus.getDefault().post(new UserEvent(1));
        // Success goes through handleLoginResult, which stores the bean and posts event 2; failure
        // posts 3.
        userApi.requestUserInfo(this::handleLoginResult, error -> EventBus.getDefault().post(new UserEvent(3)));
    }
}
