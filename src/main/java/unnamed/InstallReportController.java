/*
 * Posts a device-info report to the SDK server and records the install time it reported.
 * reportDeviceInfo builds a JSON body with the install time, the URL-encoded web and HTTP user
 * agents when non-empty, the location when location attribution is enabled, and the
 * developer-settings, USB-debug and VPN flags. It sends the body as a POST through
 * SecurityNetRequest and then calls saveInstallTime. saveInstallTime persists the time and tracks
 * an analytics event only when the time differs from the last one saved, so repeated reports for
 * the same install emit a single event.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.net.NetUtil;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.sensorsdata.EventTracker;
import com.obraren.step_obraren.StringDecoder;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *installation reporting controller
 */
public class InstallReportController extends BaseNetController {
    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getUrl(String url) {
        // Combines the SDK host, this controller's function name and the given path into the full
        // request URL.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostSdkYingzhong(), getFunName(), url);
    }

    private SharePrefenceUtils prefs;
    /**
     * Last install time persisted in prefs, loaded at construction and compared against by
     * saveInstallTime.
     */
    private long lastInstallTime;

    public InstallReportController(Context context) {
        super(context);
        prefs = new SharePrefenceUtils(SceneAdSdk.getApplication(), StringDecoder.decode(""));
        lastInstallTime = prefs.getLong(StringDecoder.decode(""));
    }

    private void saveInstallTime(long newInstallTime) {
        // An unchanged install time returns early, so it is neither rewritten nor tracked again.
        if (newInstallTime == lastInstallTime) {
            return;
        }
        lastInstallTime = newInstallTime;
        prefs.putLong(StringDecoder.decode(""), newInstallTime);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), SceneAdSdk.getPrdid());
            // The event carries the product id and the newly saved install time, formatted by
            // DateFormatter.
            jsonObject.put(StringDecoder.decode(""), DateFormatter.formatTime(lastInstallTime, null));
            EventTracker.getInstance().trackEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void reportDeviceInfo(Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject param = new JSONObject();
            long installTime = Machine.getInstallTime(mContext);
            param.put(StringDecoder.decode(""), installTime);
            String ua = Machine.getUserAgentWeb();
            String userAgentHttp = Machine.getUserAgentHttp();
            if (!TextUtils.isEmpty(ua)) {
                param.put(StringDecoder.decode(""), URLEncoder.encode(ua));
            }
            if (!TextUtils.isEmpty(userAgentHttp)) {
                param.put(StringDecoder.decode(""), URLEncoder.encode(userAgentHttp));
            }
            // Location is read and sent only when the ad params enable location attribution and
            // Machine returns a non-null array.
            if (SceneAdSdk.getAdParams().isEnableLocationAttribution()){
                double[] location = Machine.getLocation(mContext);
                if (location != null){
                    param.put(StringDecoder.decode(""), location[0]);
                    param.put(StringDecoder.decode(""), location[1]);
                }
            }
            param.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(mContext));
            param.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(mContext));
            param.put(StringDecoder.decode(""), NetUtil.isVPN());
            SecurityNetRequest request = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(param)
                    .Success(successListener)
                    .Fail(errorListener)
                    .Method(com.android.volley.Request.Method.POST)
                    .build();
            // saveInstallTime runs as soon as request() returns rather than from successListener,
            // so the saved time does not depend on the server's answer. Any exception thrown
            // earlier skips both the request and the save.
            request.request();
            //save this install time
            saveInstallTime(installTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
