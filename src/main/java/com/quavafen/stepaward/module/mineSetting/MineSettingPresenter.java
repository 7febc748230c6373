/*
 * Logs the user out from the settings screen through a server call and reports the outcome to
 * MineSettingView. The local session and cached OAID are cleared only after the server confirms,
 * and then an ExtraEvent with code 4 is posted before the view is told. The resume, destroy and
 * pause hooks do nothing here.
 */
package com.quavafen.stepaward.module.mineSetting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.event.ExtraEvent;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;

import org.greenrobot.eventbus.EventBus;

import unnamed.UserSession;
import unnamed.UserApi;
import unnamed.BaseSceneHandler;

public class MineSettingPresenter extends BaseSceneHandler<MineSettingView> {

    protected MineSettingPresenter(Context context, MineSettingView view) {
        super(context, view);
    }

    public void logout() {
        UserApi.logout(new IResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Results that arrive after the inherited isDestory flag is set, or once the view
                // is gone, are dropped, so the local session is then left as it was.
                if (isDestory || mView == null) {
                    return;
                }

                UserSession.clearSession();
                NetworkParams.setCachedOaid("");

                EventBus.getDefault()
                        .post(new ExtraEvent(4));

                mView.logoutSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                if (isDestory || mView == null) {
                    return;
                }
                // A null or empty server message is replaced with a decoded default text.
                mView.logoutFail(TextUtils.isEmpty(message) ? StringDecoder.decode(
                        "") : message);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }
}
