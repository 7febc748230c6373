/*
 * Builds a bid-style request describing one placement, the host app and the current device,
 * serializes it to JSON and POSTs it to a path on the third host, passing either the parsed
 * BidResponse3 or the error message to the caller's listener. One shared instance is reached
 * through getInstance; the nested holder class delays its creation until first use, and JVM class
 * initialization runs that creation once. Each reportDeviceInfo call gathers fresh values, so
 * nothing is kept between calls.
 */
package unnamed;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.device.Md5Utils;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 上报设备信息
 **/
public final class DeviceInfoReporter extends BaseNetController {

    public static DeviceInfoReporter getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Returns null because reportDeviceInfo builds its full URL itself and does not use a function
     * name.
     */
    @Override
    protected String getFunName() {
        return null;
    }

    private static class SingletonHolder {
        private static final DeviceInfoReporter instance = new DeviceInfoReporter();
    }


    private DeviceInfoReporter() {
        super(SceneAdSdk.getApplication());
    }

    /**
     * 上报设备信息
     */
    public final void reportDeviceInfo(String appId, String placementId, ICommonRequestListener<BidResponse3> listener) {
        // 构建请求数据
        BidRequest3 bidRequest = new BidRequest3();
        // impressions
        BidRequest3.Impression impression = new BidRequest3.Impression();
        // Exactly one impression is sent, and it carries the caller's placement id.
        impression.placementId = placementId;
        impression.displayManager = StringDecoder.decode("");
        impression.displayManagerVersion = StringDecoder.decode("");
        impression.bidFloorCurrency = StringDecoder.decode("");

        List<BidRequest3.Impression> impressions = new ArrayList<>();
        impressions.add(impression);
        bidRequest.impressions = impressions;
        // app
        BidRequest3.App app = new BidRequest3.App();
        app.appId = appId;
        app.version = AppUtils.getAppVersionName();
        app.bundle = AppUtils.getAppPackageName();
        // Orientation here and deviceType below are fixed at 1 and are sent the same way on every
        // device.
        app.orientation = 1;
        app.name = AppUtils.getAppName();
        bidRequest.app = app;
        // device
        BidRequest3.DeviceInfo deviceInfo = new BidRequest3.DeviceInfo();
        deviceInfo.userAgent = Machine.getUserAgentWeb();
        deviceInfo.deviceType = 1;
        deviceInfo.brand = Build.BRAND;
        deviceInfo.make = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = StringDecoder.decode("");
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        // height and screenHeight both use the full screen height, but width uses the app screen
        // width, while screenWidth below uses the full screen width, so the two widths can differ.
        deviceInfo.height = ScreenUtils.getScreenHeight();
        deviceInfo.width = ScreenUtils.getAppScreenWidth();
        deviceInfo.language = StringDecoder.decode("");
        // 按运营商填写
        String simOperator = PhoneUtils.getSimOperatorByMnc();
        if (simOperator.equals(StringDecoder.decode(""))) {
            deviceInfo.mccMnc = StringDecoder.decode("");
        } else if (simOperator.equals(StringDecoder.decode(""))) {
            deviceInfo.mccMnc = StringDecoder.decode("");
        } else if (simOperator.equals(StringDecoder.decode(""))) {
            deviceInfo.mccMnc = StringDecoder.decode("");
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Maps the network type to a numeric code: ethernet gives 101, Wi-Fi 100, and 2G, 3G and
        // 4G give 2, 3 and 4. Any other type reported by NetworkUtils gives 0.
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            deviceInfo.connectionType = 101;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            deviceInfo.connectionType = 100;// Wi-Fi
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            deviceInfo.connectionType = 2;//2G网络
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            deviceInfo.connectionType = 3;//3G网络
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            deviceInfo.connectionType = 4;//4G网络
        } else {
            deviceInfo.connectionType = 0;//未知
        }

        // IMEI, OAID and Android id are each sent twice, raw and as an MD5 digest computed from
        // that raw value.
        deviceInfo.imei = Machine.getIMEI(SceneAdSdk.getApplication());
        deviceInfo.imeiMd5 = Md5Utils.MD5Encode(deviceInfo.imei);
        deviceInfo.oaid = SceneAdSdk.getMdidInfo().getOaid();
        deviceInfo.oaidMd5 = Md5Utils.MD5Encode(deviceInfo.oaid);
        deviceInfo.dpid = Machine.getAndroidId(SceneAdSdk.getApplication());
        deviceInfo.dpidMd5 = Md5Utils.MD5Encode(deviceInfo.dpid);
        deviceInfo.screenHeight = ScreenUtils.getScreenHeight();
        deviceInfo.screenWidth = ScreenUtils.getScreenWidth();

        bidRequest.device = deviceInfo;


        // The host comes from getHost3, and the path is built from two decoded segments.
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // fastjson serializes the request, and the result is parsed again into an org.json
            // JSONObject because the request builder takes that type. If that parse throws
            // JSONException, no request is sent and neither listener callback runs.
            JSONObject data = new JSONObject(JSON.toJSONString(bidRequest));
            // On success, the response's text is parsed by fastjson into BidResponse3. On failure,
            // only the error's message string reaches the listener.
            SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(data)
                    .Method(Request.Method.POST)
                    .Success(response -> listener.onSuccess(JSON.parseObject(response.toString(), BidResponse3.class)))
                    .Fail(error -> listener.onFail(error.getMessage()))
                    .build().request();
        } catch (JSONException ignored) {

        }
    }
}
