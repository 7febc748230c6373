/*
 * Builds a bid request for one ad slot, with the app, the device and the user, and turns it into
 * JSON with fastjson. It posts that JSON through a SecurityNetRequest and hands the parsed
 * BidResponse2, or an error message, to the caller's listener. A single shared instance, tied to
 * the SDK's application, serves every call. getHost and getFunName give the host and function name
 * for the base controller. requestAd does all its work in one call and keeps no state between
 * calls.
 */
package com.obraren.sceneadsdk.mobvistacore;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.ICommonRequestListener;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.SecurityNetRequest;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.step_obraren.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BidRequest2;
import unnamed.BidResponse2;

public class AdRequestController extends BaseNetController {

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is
     * created lazily and class initialisation guarantees just one instance without explicit
     * locking.
     */
    private static class SingletonHolder {
        private final static AdRequestController INSTANCE = new AdRequestController();
    }

    public static AdRequestController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost3();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * Private, so the holder is the only way to obtain an instance; passing the application rather
     * than an Activity keeps the long-lived singleton from holding a screen.
     */
    private AdRequestController(){
        super(SceneAdSdk.getApplication());
    }


    /**
     * placementId must not be null because it is split right away. If building the JSON fails, the
     * exception is swallowed and the listener gets neither callback.
     */
    public final void requestAd(String appId, AdWorkerParams adWorkerParams, AdSourceType adSourceType, String placementId, String buyerUid, ICommonRequestListener<BidResponse2> listener){
        BidRequest2 bidRequest2 = new BidRequest2();
        BidRequest2.BidImp bidImp = new BidRequest2.BidImp();
        // Only when the split gives at least two pieces are placementId and tagId filled, taken
        // from the first two pieces. For example "A<sep>B<sep>C" gives placementId A and tagId B.
        // A single piece leaves both unset.
        String[] s = placementId.split(StringDecoder.decode(""));
        if(s.length > 1){
            bidImp.placementId = s[0];
            bidImp.tagId = s[1];
        }
        bidImp.displayManagerVer = StringDecoder.decode("");
        bidImp.bidFloor = StringDecoder.decode("");
        bidImp.bidFloorCurrency = StringDecoder.decode("");

        // Only banners carry a size; other source types send the impression with no banner object.
        if(adSourceType == AdSourceType.BANNER){

            BidRequest2.BidImp.BidBanner bidBanner = new BidRequest2.BidImp.BidBanner();
            // Default 3:1 banner from the app screen width. A width of 1080 gives 1080x360, and
            // integer division drops any remainder.
            int appScreenWidth = ScreenUtils.getAppScreenWidth();
            bidBanner.width = appScreenWidth;
            bidBanner.height = appScreenWidth / 3;

            if(adWorkerParams != null){
                ViewGroup bannerContainer = adWorkerParams.getBannerContainer();
                if(bannerContainer != null){
                    int width = bannerContainer.getWidth();
                    int height = bannerContainer.getHeight();
                    // A container that has not been laid out yet reports 0, so its size replaces
                    // the default only when both sides are positive.
                    if(width > 0 && height > 0){
                        bidBanner.width = width;
                        bidBanner.height = height;
                    }
                }
            }

            bidImp.banner = bidBanner;
        }

        // Each request holds exactly one impression.
        List<BidRequest2.BidImp> imps = new ArrayList<>();
        imps.add(bidImp);
        bidRequest2.imps = imps;

        BidRequest2.BidApp bidApp = new BidRequest2.BidApp();
        bidApp.id = appId;
        BidRequest2.BidApp.BidAppExt ext = new BidRequest2.BidApp.BidAppExt();
        ext.extFlag = 1;
        bidApp.ext = ext;
        bidRequest2.app = bidApp;

        BidRequest2.BidDevice bidDevice = new BidRequest2.BidDevice();
        bidDevice.userAgent = Machine.getUserAgentWeb();
        bidDevice.deviceType = 1;
        bidDevice.make = Build.MANUFACTURER;
        bidDevice.model = Build.MODEL;
        bidDevice.os = StringDecoder.decode("");
        bidDevice.osVersion = Build.VERSION.RELEASE;
        bidDevice.height = ScreenUtils.getScreenHeight();
        bidDevice.width = ScreenUtils.getAppScreenWidth();
        bidDevice.language = StringDecoder.decode("");
        // Only the three operator names checked below set mccmnc. Any other value leaves the field
        // unset.
        String simOperatorByMnc = PhoneUtils.getSimOperatorByMnc();
        if(simOperatorByMnc.equals(StringDecoder.decode(""))){
            bidDevice.mccmnc = StringDecoder.decode("");
        } else if(simOperatorByMnc.equals(StringDecoder.decode(""))){
            bidDevice.mccmnc = StringDecoder.decode("");
        } else if(simOperatorByMnc.equals(StringDecoder.decode(""))){
            bidDevice.mccmnc = StringDecoder.decode("");
        }

        // Maps the network type to a numeric code: ethernet 1, Wi-Fi 9, 2G/3G/4G 2/3/4. Every
        // other type, including no network, becomes 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if(networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET){
            bidDevice.connectionType = 1;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_WIFI){
            bidDevice.connectionType = 9;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_2G){
            bidDevice.connectionType = 2;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_3G){
            bidDevice.connectionType = 3;
        } else if(networkType == NetworkUtils.NetworkType.NETWORK_4G){
            bidDevice.connectionType = 4;
        } else {
            bidDevice.connectionType = 0;
        }

        bidDevice.ifa = Machine.getIMEI(SceneAdSdk.getApplication());

        // The hashes are hex SHA-1 and MD5 digests, filled only when an ID is available. An empty
        // or null IMEI or Android ID leaves its pair of fields unset.
        String imei = Machine.getIMEI(SceneAdSdk.getApplication());
        if(!TextUtils.isEmpty(imei)){
            bidDevice.didSha1 = EncryptUtils.encryptSHA1ToString(imei);
            bidDevice.didMd5 = EncryptUtils.encryptMD5ToString(imei);
        }
        String androidId = NetSeverUtils.getAndroidId(SceneAdSdk.getApplication());
        if(!TextUtils.isEmpty(androidId)){
            bidDevice.dpidSha1 = EncryptUtils.encryptSHA1ToString(androidId);
            bidDevice.dpidMd5 = EncryptUtils.encryptMD5ToString(androidId);
        }

        bidRequest2.device = bidDevice;

        BidRequest2.BidUser bidUser = new BidRequest2.BidUser();
        bidUser.buyerUid = buyerUid;

        bidRequest2.auctionType = 1;

        bidRequest2.user = bidUser;

        try {
            // fastjson turns the request into a string, which is then parsed back into an org.json
            // JSONObject because the builder's Json step takes that type.
            String url = getUrl(StringDecoder.decode(""));
            JSONObject postData = new JSONObject(JSON.toJSONString(bidRequest2));
            // On success the raw response is parsed into BidResponse2. On failure only
            // error.getMessage() is passed on, and it may be null.
            SecurityNetRequest request = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                    .Url(url)
                    .Json(postData)
                    .Method(Request.Method.POST)
                    .Success(response -> listener.onSuccess(JSON.parseObject(response.toString(), BidResponse2.class)))
                    .Fail(error -> listener.onFail(error.getMessage()))
                    .build();
            request.request();
        } catch (JSONException ignored) {
        }
    }
}
