/*
 * Drives login for a LoginCallback view. login builds requestParams in one of two layouts
 * depending on ChannelChecker.isVariantC and stores the channel and account. The variant path
 * first asks the server whether the device has several users, then either continues to doLogin or
 * hands a SelectDeviceBean to the view. doLogin skips the network when either SettingsStore flag
 * is set. Otherwise it saves the returned token, posts an ExtraEvent of type 3 and reports
 * success. After destroy, network callbacks still save the session and post events but no longer
 * reach the view.
 */
package com.quavafen.stepaward.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.stepaward.business.event.ExtraEvent;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.utils.ChannelChecker;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoginApi;
import unnamed.LoginCallback;
import unnamed.RetryableFetcher;
import unnamed.SettingsStore;
import unnamed.UserSession;

public class LoginPresenter implements RetryableFetcher {

    /**
     * Set to null by destroy. Every use is preceded by a destroyed check, so no call reaches it
     * afterwards.
     */
    private LoginCallback loginView;

    private String loginChannel;
    private String loginAccount;

    /**
     * Filled by login and read by doLogin. Both login paths set it before any request is made.
     */
    private JSONObject requestParams;

    private boolean destroyed;

    public LoginPresenter(Context context, LoginCallback loginCallback) {
        this.loginView = loginCallback;
    }

    /**
     * Maps a channel to the numeric login type sent in the non-variant request: 0 for null or
     * empty, 1 or 2 for the two recognised channel strings, and 0 for anything else.
     */
    private int getLoginTypeCode(String channel) {
        int id = 0;

        if (TextUtils.isEmpty(channel)) {
            return id;
        }

        if (channel.equals(StringDecoder.decode(""))) {
            id = 1;
        } else if (channel.equals(StringDecoder.decode(""))) {
            id = 2;
        }

        return id;
    }

    private void doLogin() {
        // When either settings flag is set, the session is saved with a null token and success is
        // reported without a server call. Once destroyed, this shortcut does nothing at all.
        if (SettingsStore.isLazyFlagSet() || SettingsStore.isRequired()) {
            if (!destroyed) {
                UserSession.saveSession(null, loginAccount, loginChannel);
                loginView.loginSuccess();
            }
            return;
        }

        LoginApi.login(requestParams, new IResponse<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean result) {

                // 保存Session信息
                UserSession.saveSession(result.getToken(), loginAccount, loginChannel);
                // Type 3 carries the login result to EventBus subscribers. It is posted before the
                // view is told, even if the presenter was destroyed meanwhile.
                ExtraEvent event = new ExtraEvent(3, result);
                EventBus.getDefault().post(event);

                if (!destroyed) {
                    loginView.loginSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!destroyed) {
                    loginView.loginFail(StringDecoder.decode("") + errorMessage);
                }
            }
        });
    }

    /**
     * Called from login with openId as username and the username as deviceId. A zero isManyUser
     * result continues to doLogin; any other value passes the returned user list to the view so an
     * account can be picked.
     */
    private void checkManyUser(String username, String deviceId) {
        LoginApi.checkManyUser(username, new IResponse<CheckManyUserDto>() {
            @Override
            public void onSuccess(CheckManyUserDto result) {
                //是否一设备多用户（0为不是一设备多用户）
                if (result.getIsManyUser() == 0) {
                    //不是一设备多用户，走登录
                    doLogin();
                } else {
                    SelectDeviceBean bean = new SelectDeviceBean(result.getUserMessageDtos(), deviceId, username);
                    if (!destroyed) {
                        loginView.exitManyUser(bean);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!destroyed) {
                    loginView.loginFail(StringDecoder.decode("") + errorMessage);
                }
            }
        });
    }

    /**
     * Only sets the flag and drops the view. Requests in flight are not cancelled, and their
     * callbacks check destroyed instead.
     */
    @Override
    public void destroy() {
        destroyed = true;
        loginView = null;
    }

    public void loginWithCode(String username, String code) {
        // Uses a raw IResponse, so the result arrives as an untyped Object and is ignored. The
        // username is stored through saveAccessToken, and the event carries a LoginResultBean
        // built from 0 and the username.
        LoginApi.loginByCode(username, code, new IResponse() {
            @Override
            public void onSuccess(Object result) {
                // 保存Session信息
                UserSession.saveAccessToken(username);
                ExtraEvent event = new ExtraEvent(3, new LoginResultBean(0, username));
                EventBus.getDefault().post(event);

                if (!destroyed) {
                    loginView.loginSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!destroyed) {
                    loginView.loginFail(StringDecoder.decode("") + errorMessage);
                }
            }
        });
    }

    /**
     * If building the params throws a JSONException, it is printed and no request is made, so the
     * view gets no callback in that case.
     */
    public void login(String openId, String account, String loginToken, String username, String channel) {
        try {
            requestParams = new JSONObject();

            // The variant layout sends a fixed 1 first and no login type. The other layout sends
            // the type from getLoginTypeCode last.
            if (ChannelChecker.isVariantC()) {
                requestParams.put(StringDecoder.decode(""), 1);
                requestParams.put(StringDecoder.decode(""), loginToken);
                requestParams.put(StringDecoder.decode(""), username);
                requestParams.put(StringDecoder.decode(""), openId);
                requestParams.put(StringDecoder.decode(""), account);
            } else {
                requestParams.put(StringDecoder.decode(""), loginToken);
                requestParams.put(StringDecoder.decode(""), username);
                requestParams.put(StringDecoder.decode(""), openId);
                requestParams.put(StringDecoder.decode(""), account);
                requestParams.put(StringDecoder.decode(""), getLoginTypeCode(channel));
            }

            // Stored for doLogin, which saves both with the session when the request returns or
            // the settings shortcut applies.
            loginChannel = channel;
            loginAccount = username;

            if (ChannelChecker.isVariantC()) {
                checkManyUser(openId, username);
            } else {
                doLogin();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
