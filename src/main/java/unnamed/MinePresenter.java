/*
 * Presenter for a profile screen. refreshUserInfo and loadData each fire a POST and push the
 * parsed result into the view, and destroy cuts the link by setting isDestory and clearing mView
 * and mContext. Every callback checks isDestory and mView first, so responses that arrive after
 * destroy are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.fragment.BaseSimplePresenter;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.mine.view.MineView;

/**
 * 我的页面：用户信息和提现配置
 */
public class MinePresenter extends BaseSimplePresenter<MineView> {

    public MinePresenter(Context context, MineView view) {
        super(context, view);
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Guards against responses that land after destroy; without it the callback would
                // call into a cleared view.
                if (isDestory || mView == null) {
                    return;
                }
                mView.updateUserInfo(userInfo);
                // The float view is shown on every successful refresh, even when userInfo is null,
                // because only the popup below checks for null.
                mView.showFloatJinDouView();
                // 有提现失败时弹出服务端给的说明
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getWithdrawFailureContent())) {
                    // The failure content is only the trigger; the dialog shows the separate
                    // pop-up title and content fields.
                    mView.withdrawFail(userInfo.getPopUpTitle(), userInfo.getPopUpContent());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (isDestory || mView == null) {
                    return;
                }
                // The error code and message are ignored here; the view shows its generic error
                // state.
                mView.showError();
            }
        });
    }

    /**
     * 加载提现配置
     */
    @Override
    public void loadData() {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).execute(new IResponse<WithdrawConfig>() {
            @Override
            public void onSuccess(WithdrawConfig withdrawConfig) {
                if (isDestory || mView == null) {
                    return;
                }
                mView.updateWithdrawConfig(withdrawConfig);
            }

            @Override
            public void onFailure(String code, String message) {
                if (isDestory || mView == null) {
                    return;
                }
                // Unlike the user info failure path, the server message is passed on to the view
                // here.
                mView.commonNetworkFail(message);
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        // Setting the flag and nulling mView together make any in-flight callback return early at
        // its guard.
        isDestory = true;
        mView = null;
        mContext = null;
    }
}
