/*
 * ApiRequestManager is one shared instance that sends the app's server calls through
 * NetworkClient, each aimed at a URL built by NetworkParams.getUrl from a decoded path. Most
 * methods just pass the caller's IResponse callback through, so results and errors go straight to
 * the caller. syncServerTime stores a server time value once in MmkvStore. uploadEvent signs a
 * JSON body through SceneAdSdk before posting it. uploadDeviceInfo gathers device and SIM state
 * from the Context and posts it as separate form parameters.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.net.NetUtil;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.launch.bean.GroupInfoBean;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.MmkvStore;

import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class ApiRequestManager {
    private static ApiRequestManager instance;

    private ApiRequestManager() {
    }

    /**
     * Lazily creates the single instance, checking inside a class lock so two threads racing on
     * the first call still build only one object.
     */
    public static ApiRequestManager getInstance() {
        if (instance == null) {
            synchronized (ApiRequestManager.class) {
                if (instance == null) {
                    instance = new ApiRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing once a nonzero value is stored, so the request runs only until one succeeds and
     * yields the time field; a stored 0 counts as not yet fetched.
     */
    public void syncServerTime() {
        if (MmkvStore.getLong(StringDecoder.decode("")) != 0)
            return;

        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A response without the expected key leaves the store untouched, so the
                        // next call asks the server again.
                        if (jsonObject.containsKey(StringDecoder.decode(""))) {
                            long currentTime = jsonObject.getLong(StringDecoder.decode(""));
                            MmkvStore.putLong(StringDecoder.decode(""), currentTime);
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        // Failures are only logged, with no retry here; the next call to this
                        // method tries again.
                        DebugLog.logDebug(StringDecoder.decode(""), s1);
                    }
                });
    }

    /**
     * The caller's path is appended to a decoded prefix before NetworkParams builds the full URL.
     */
    public void requestByPath(String path, IResponse<JSONObject> returnTypeIResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode("") + path))
                .execute(returnTypeIResponse);
    }


    public void getGroupInfoList(IResponse<List<GroupInfoBean>> returnTypeIResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(returnTypeIResponse);
    }

    public void checkBoolean(IResponse<Boolean> returnTypeIResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(returnTypeIResponse);
    }

    public void getJsonConfig(IResponse<JSONObject> returnTypeIResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(returnTypeIResponse);
    }

    /**
     * The boolean userId is stored in the body as a JSON boolean, and a millisecond timestamp is
     * taken at call time.
     */
    public void uploadEvent(boolean userId, String event, boolean isBackGround, IResponse<Object> objectIResponse) {

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), event);
            jsonObject.put(StringDecoder.decode(""), userId);
            jsonObject.put(StringDecoder.decode(""), System.currentTimeMillis());
            // The flag is inverted: isBackGround true sends 0 and false sends 1.
            jsonObject.put(StringDecoder.decode(""), isBackGround ? 0 : 1);

            // The whole JSON text is signed and sent as one form parameter, so the server receives
            // the signed string and not the raw fields.
            String signBody = SceneAdSdk.signRequestBody(jsonObject.toString());
            NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).addParam(StringDecoder.decode(""), signBody).execute(objectIResponse);

        } catch (JSONException e) {
            // On a JSONException nothing is posted and objectIResponse is never called back.
            e.printStackTrace();
        }

    }

    public void uploadDeviceInfo(Context context, IResponse<Object> objectIResponse) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        int simState;
        // A missing TelephonyManager, an absent SIM or an unknown SIM state all count as no SIM
        // (0); any other state, such as ready or locked, counts as 1.
        if (tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT || tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
            simState = 0;
        } else {
            simState = 1;
        }
        Random r = new Random();

        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode(""))).addParam(StringDecoder.decode(""), NetUtil.isVPN() ? StringDecoder.decode("") : StringDecoder.decode(""))
                .addParam(StringDecoder.decode(""), (Machine.isOpenDevelopmentSettings(context) ? StringDecoder.decode("") : StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), (Machine.isOpenUsbDebug(context) ? StringDecoder.decode("") : StringDecoder.decode("")))
                .addParam(StringDecoder.decode(""), String.valueOf(r.nextInt(2)))
                .addParam(StringDecoder.decode(""), String.valueOf(r.nextInt(2)))
                .addParam(StringDecoder.decode(""), String.valueOf(r.nextInt(2)))
                .addParam(StringDecoder.decode(""), simState != 0 ? StringDecoder.decode("") : StringDecoder.decode(""))
                .execute(objectIResponse);
    }

    /**
     * Same shape as checkBoolean: a GET to a decoded URL, parsed as a Boolean for the caller.
     */
    public void getBooleanStatus(IResponse<Boolean> booleanIResponse) {
        NetworkClient.request(NetworkParams.getUrl(StringDecoder.decode(""))).execute(booleanIResponse);
    }
}
