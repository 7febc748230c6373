/*
 * Keeps one user's login state with the server through WxAccountNetController. loadUserLogin sends
 * a single login request and passes its result to every queued caller. The bind methods send
 * account details and update the cached WxUserLoginResult and bind flags. Two ctime values are
 * persisted in one MMKV store and reloaded in the constructor, and getEffectiveCtime prefers the
 * local one. Both listener lists are cleared after each login outcome, which lets the next
 * loadUserLogin start a new request. Failed logins are uploaded with their error code and the
 * network and VPN state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.controller.AdReportManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.net.QuavafenServerError;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.TimeCompat;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.net.NetUtil;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wx登录管理类
 *
 */
public class WxAccountManager {

    /**
     * Single MMKV store id for both ctime keys; the constructor and both setters must use the same
     * id for values to survive a restart.
     */
    private static final String MMKV_ID = StringDecoder.decode("");
    private static final String KEY_CTIME = StringDecoder.decode("");
    private static final String KEY_LOCAL_CTIME = StringDecoder.decode("");

    private final WxAccountNetController api;
    /**
     * Callers waiting on an in-flight loadUserLogin request. Copy-on-write lists iterate over a
     * snapshot, so a callback can add a listener while the list is being walked.
     */
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final List<Response.ErrorListener> errorListeners;
    /**
     * 登录结果
     */
    private WxUserLoginResult userLoginResult;
    /**
     * 是否用户绑定了微信
     */
    private boolean bindWeixinFlag;

    /**
     * 是否绑定了ali
     */
    private boolean bindAliFlag;

    /**
     * Server-supplied ctime. It stays 0 until a nonzero value arrives, because saveCtime ignores
     * zero.
     */
    private long ctime;
    /**
     * 本地维护的ctime
     */
    private long localCtime;

    /**
     * Reads both ctimes from MMKV right away, so values saved by an earlier process are available
     * before any network call. A missing key decodes as 0.
     */
    public WxAccountManager(Context context) {
        api = new WxAccountNetController(context);

        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();

        MMKV mmkv = MMKVUtils.mmkvWithID(MMKV_ID);
        ctime = mmkv.decodeLong(KEY_CTIME);
        localCtime = mmkv.decodeLong(KEY_LOCAL_CTIME);
    }

    /**
     * A zero ctime is skipped so that it cannot overwrite a stored value; otherwise the field and
     * the store are updated together.
     */
    private void saveCtime(long ctime) {
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        MMKVUtils.mmkvWithID(MMKV_ID).encode(KEY_CTIME, this.ctime);
    }

    private void handleBindResponse(Response.Listener successListener, JSONObject response) {
        LogUtils.logi(StringDecoder.decode(""),
                StringDecoder.decode("") + response);
        // Replaces the cached result, so a later loadUserLogin returns this bind response without
        // making a request.
        userLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(userLoginResult.getCtime());

        // Only ever sets the flag to true; a response without it leaves an earlier true in place.
        if (userLoginResult != null && userLoginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }

        if(successListener != null)
            successListener.onResponse(userLoginResult);
    }

    /**
     * 处理login接口返回结果
     */
    private void handleLoginResponse(JSONObject response) {
        // Unlike the bind handlers, this overwrites both bind flags either way. It also marks the
        // device logged in and syncs TimeCompat to the server timestamp.
        userLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);

        if (userLoginResult != null) {
            DeviceActivateManager.getInstance().onLoginStateChanged(true);
            bindWeixinFlag = userLoginResult.isBindWeixinFlag();
            bindAliFlag = userLoginResult.isBindAliFlag();

            //更新时间
            TimeCompat.updateCurrentTime(userLoginResult.getCurrentTimeStamp());
            saveCtime(userLoginResult.getCtime());
        }

        // Every queued success listener gets the same result object. Clearing both lists
        // afterwards drops this batch's error listeners and marks that no request is in flight.
        for (Response.Listener<WxUserLoginResult> listener : successListeners) {
            if (listener != null) {
                listener.onResponse(userLoginResult);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }

    /**
     * Server errors keep their own code; any other VolleyError, such as a timeout or connection
     * failure, is reported as 500. The payload also records whether the network was up and whether
     * a VPN was active.
     */
    public static void reportLoginError(VolleyError error) {
        int errorCode;
        String errorMsg;

        if(error instanceof QuavafenServerError){
            errorCode = ((QuavafenServerError) error).getErrorCode();
            errorMsg = error.getMessage();
        }else{
            errorCode = 500;
            errorMsg = error.getMessage();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), errorCode);
            jsonObject.put(StringDecoder.decode(""), errorMsg);
            jsonObject.put(StringDecoder.decode(""),
                    Machine.isNetworkOK(SceneAdSdk.getApplication()));
            jsonObject.put(StringDecoder.decode(""), NetUtil.isVPN());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdReportManager.getInstance(SceneAdSdk.getApplication()).uploadData(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Marks the device logged out, notifies each queued error listener, then clears both lists so
     * the next loadUserLogin retries. The error is uploaded only after the callbacks have run.
     */
    private void handleLoginError(VolleyError error) {
        DeviceActivateManager.getInstance().onLoginStateChanged(false);

        for (Response.ErrorListener listener : errorListeners) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();

        //[wx]登录异常上报
        reportLoginError(error);
    }

    /**
     * Same parsing and flag update as handleBindResponse, but with no caller to notify;
     * bindWeixinAccount uses it.
     */
    private void handleWxBindResponse(JSONObject response) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);
        userLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(userLoginResult.getCtime());

        if (userLoginResult != null && userLoginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
    }

    /**
     * A null result fails through errorListener immediately, without a network call. Missing user
     * info sends an empty nickname and avatar URL. Success goes through handleBindResponse and
     * never touches the login listener queue.
     */
    public void loginWithWeixin(final WxLoginResult result, final Response.Listener<WxUserLoginResult> listener, final Response.ErrorListener errorListener) {
        if (result == null) {
            if(errorListener != null)
                errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }

        WxLoginResult.UserInfo userInfo = result.getUserInfo();
        final String nickname = userInfo != null ? userInfo.getNickName() : "";
        final String headimgurl = userInfo != null ? userInfo.getIconUrl() : "";

        api.bindWx(headimgurl, nickname, result.getOpenId(), result.getUnionId(), response -> {
            handleBindResponse(listener, response);
        }, error -> {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
            if(errorListener != null)
                errorListener.onErrorResponse(error);
        });
    }

    public boolean isBindAli() {
        return bindAliFlag;
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * Changes only local state: nothing is sent to the server. An empty id, or no cached login
     * result, makes this do nothing.
     */
    public void bindAli(String aliUserId) {
        if (!TextUtils.isEmpty(aliUserId) && userLoginResult != null) {
            userLoginResult.setAliUserId(aliUserId);
            userLoginResult.setBindAliFlag(true);
            bindAliFlag = true;
        }
    }

    /**
     * 绑定微信账号
     */
    public void bindWeixinAccount(String headimgurl, String nickname, String openId, String uniqueId) {
        // Skips the request once a bind is known, whether from login or an earlier bind response.
        // Failures are only logged and reported to no caller.
        if (bindWeixinFlag) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        api.bindWx(headimgurl, nickname, openId, uniqueId, response -> {
            handleWxBindResponse(response);
        }, error -> {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        });
    }

    /**
     * 上传用户的字段
     */
    public void postUserField(String phone, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        // Requires a cached login result. errorListener is called directly on this path, so it
        // must be non-null here, unlike the methods that null-check their listeners.
        if (userLoginResult == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), phone);

        api.uploadUserFields(params, listener, errorListener);
    }

    /**
     * Same flow as postUserField, but sends uniqueId under its own key.
     */
    public void postUserFieldAlt(String uniqueId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (userLoginResult == null) {
            errorListener.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), uniqueId);

        api.uploadUserFields(params, listener, errorListener);
    }
    /**
     * 获取有效的ctime
     */
    public long getEffectiveCtime() {
        // A positive local ctime wins. For example, localCtime 0 with ctime 1700 gives 1700, while
        // localCtime 1800 gives 1800.
        return localCtime > 0 ? localCtime : ctime;
    }

    /**
     * Always queries the server and leaves the cached result, bind flags and ctime untouched. The
     * response is parsed only when a listener exists.
     */
    public void fetchUserInfo(final Response.Listener<WxUserLoginResult> listener, final Response.ErrorListener errorListener) {
        api.requestUserInfo(response -> {
            if (listener != null) {
                WxUserLoginResult wxUserLoginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
                listener.onResponse(wxUserLoginResult);
            }
        }, error -> {
            if(errorListener != null) {

                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * 从服务器请求用户登录信息
     */
    public void loadUserLogin(final Response.Listener<WxUserLoginResult> listener, final Response.ErrorListener errorListener) {
        // Once login or a bind has succeeded, no further request is made for the life of this
        // object.
        if (userLoginResult != null) {
            if (listener != null) {
                listener.onResponse(userLoginResult);
            }
            return;
        }

        // Empty lists mean no request is in flight, so this caller starts one. Otherwise the
        // caller joins the queue and is answered when the running request finishes. If both
        // listeners are null, the lists stay empty, and the next call starts another request.
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            if (listener != null) {
                successListeners.add(listener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            api.requestLogin( response -> {
                handleLoginResponse(response);
            }, error -> {
                handleLoginError(error);
            });
        } else {
            if (listener != null) {
                successListeners.add(listener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            LogUtils.logi(null, StringDecoder.decode(""));
        }
    }

    /**
     * Zero is ignored, as in saveCtime. Persisting the value lets getEffectiveCtime keep
     * preferring it after a restart.
     */
    public void setLocalCtime(long ctime) {
        if (ctime == 0) {
            return;
        }
        this.localCtime = ctime;
        MMKVUtils.mmkvWithID(MMKV_ID).encode(KEY_LOCAL_CTIME, this.localCtime);
    }

    /**
     * 是否绑定了微信
     */
    public boolean isBindWeixin() {
        return bindWeixinFlag;
    }

    public WxUserLoginResult getUserLoginResult() {
        return userLoginResult;
    }

}
