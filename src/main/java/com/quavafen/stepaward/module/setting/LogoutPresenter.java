/*
 * Logs the user out and reports the outcome to a LogoutView. Outside the
 * ChannelChecker.isVariantC() channel, the session and cached OAID are cleared locally at once.
 * Inside it, they are cleared only after the server confirms. Both paths post an ExtraEvent with
 * code 4 before telling the view.
 */
package com.quavafen.stepaward.module.setting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.event.ExtraEvent;
import com.quavafen.stepaward.business.utils.ChannelChecker;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import org.greenrobot.eventbus.EventBus;

import unnamed.UserSession;
import unnamed.RetryableFetcher;
import unnamed.UserApi;

public class LogoutPresenter implements RetryableFetcher {

    private LogoutView view;
    /**
     * Set by destroy() and checked before each view call, so results arriving after teardown never
     * reach the view.
     */
    private boolean isDestroyed;

    public LogoutPresenter(Context ctx, LogoutView view) {
        this.view = view;
    }


    public void logout() {
        if (!ChannelChecker.isVariantC()) {
            UserSession.clearSession();
            NetworkParams.setCachedOaid("");

            EventBus.getDefault()
                    .post(new ExtraEvent(4));
            // The session clear and the event happen even after destroy(); only the view call is
            // guarded.
            if (!isDestroyed)
                view.logoutSuccess();
        } else {
            UserApi.logout(new IResponse<Object>() {
                @Override
                public void onSuccess(Object data) {
                    UserSession.clearSession();
                    NetworkParams.setCachedOaid("");
                    EventBus.getDefault().post(new ExtraEvent(4));
                    if (!isDestroyed)
                        view.logoutSuccess();
                }

                @Override
                public void onFailure(String code, String message) {
                    // On failure nothing local is cleared, so the user stays signed in.
                    if (isDestroyed) return;
                    view.logoutFail(TextUtils.isEmpty(message) ? StringDecoder.decode("") : message);
                }
            });
        }
    }


    @Override
    public void destroy() {
        // The flag is raised before the view is dropped, so later callbacks skip the view.
        isDestroyed = true;
        view = null;
    }
}
