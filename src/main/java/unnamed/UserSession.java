/*
 * Keeps the access token, refresh token and user id in a named shared-preferences file, with
 * static in-memory copies so most reads skip the store. init must run first: it opens the store
 * and loads all three values, and the getters read through prefs whenever their copy is empty. The
 * save methods change neither the store nor the copy while prefs is unset. Clearing writes empty
 * strings and posts an ExtraEvent with code 4 on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.event.ExtraEvent;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.NetworkParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户token管理类
 */

public class UserSession {

    public static final String PREFS_NAME = StringDecoder.decode("");
    public static final String KEY_ACCESS_TOKEN = StringDecoder.decode("");
    public static final String KEY_USER_ID = StringDecoder.decode("");
    public static final String KEY_REFRESH_TOKEN = StringDecoder.decode("");
    private static SharePrefenceUtils prefs;
    // 内存缓存token，减少sp读取
    private static String accessToken = "";
    private static String userId = "";
    private static String refreshToken = "";

    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static boolean isLoggedIn() {

        // Logged in means a non-empty access token, reloaded from the store when the cached copy
        // is empty.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static String getRefreshToken() {
        // An empty copy counts as unset, so after clearSession each call rereads the store, which
        // then also holds an empty string.
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = prefs.getString(KEY_REFRESH_TOKEN);
        }
        return refreshToken;
    }

    public static String getAccessToken() {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = prefs.getString(KEY_ACCESS_TOKEN);
        }
        return accessToken;
    }

    public static void saveSession(String accessToken, String refreshToken, String userId) {
        // 保存access token
        saveAccessToken(accessToken);
        // 保存 refresh token
        saveRefreshToken(refreshToken);
        // 保存userId
        saveUserId(userId);
        NetworkParams.setCachedOaid(accessToken);
    }

    public static void clearSession() {
        // 清除userid
        saveUserId("");
        // 清除refresh token
        saveRefreshToken("");
        // 清除access token
        saveAccessToken("");
        NetworkParams.setCachedOaid("");
        // Posted after the stored values are emptied, so subscribers that read the session see it
        // cleared.
        EventBus.getDefault().post(new ExtraEvent(4));
    }

    public static void saveUserId(String thisUserId) {
        if (prefs != null) {
            prefs.putString(KEY_USER_ID, thisUserId);
            userId = thisUserId;
        }

    }

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = prefs.getString(KEY_USER_ID);
        }
        return userId;
    }

    public static void saveRefreshToken(String refreshTokenTemp) {
        if (prefs != null) {
            prefs.putString(KEY_REFRESH_TOKEN, refreshTokenTemp);
            refreshToken = refreshTokenTemp;
        }
    }

    public static void saveAccessToken(String accessTokenTemp) {
        if (prefs != null) {
            prefs.putString(KEY_ACCESS_TOKEN, accessTokenTemp);
            accessToken = accessTokenTemp;
        }
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void init(Context context) {
        prefs = new SharePrefenceUtils(context, PREFS_NAME);
        // Each getter finds its field empty at this point and fills it from the freshly opened
        // store.
        accessToken = getAccessToken();
        userId = getUserId();
        refreshToken = getRefreshToken();

    }
}
