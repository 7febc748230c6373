/*
 * Builds analytics events for the ad pipeline and hands them to a report manager. Each public
 * static report method copies fields from a StatisticsAdBean or AdStatisticsEventBean into a
 * JSONObject. Most of them do this through putAdInfo, which first calls putPositionInfo, and then
 * through putEventData, before calling upload or enqueue on a lazily created singleton. Both of
 * those wrap the event with buildPayload. It copies the device and app parameters captured once in
 * the constructor, adds network type, city and a timestamp, and merges in the event fields. upload
 * can also pass the payload to a third-party uploader for two event names, while enqueue only
 * hands it to AdReportManager.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdConfigManager;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdStatisticsEventBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.BaseStatisticsBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.SceneUtil;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataAUtils;
import com.obraren.sceneadsdk.adcore.ad.controller.AdReportManager;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyUploader;
import com.obraren.step_obraren.StringDecoder;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state is the log tag and the ignored-error table; the only instance field is commonParams
 * on the single instance. Callers use only the static methods, and JSONExceptions raised while
 * filling an event are printed or swallowed inside this class, never thrown to the caller.
 */
public class AdStatisticsReporter {

    /**
     * Tag used for every debug and info log written here; it is public and not final, so other
     * code can reassign it at any time.
     */
    public static String logTag = StringDecoder.decode("");

    /**
     * Result codes whose failures reportAdRequest may let through for one strategy type. Each
     * value is empty (any message matches), a single message, or several messages joined by a
     * separator. isIgnoredError matches them with exact equals.
     */
    private static final Map<Integer, String> ignoredErrors = new HashMap<>();

    static {
        ignoredErrors.put(310001, StringDecoder.decode(""));
        ignoredErrors.put(40021, StringDecoder.decode(""));
        ignoredErrors.put(40006, StringDecoder.decode(""));
        ignoredErrors.put(40004, StringDecoder.decode(""));
        ignoredErrors.put(40003, StringDecoder.decode(""));
        ignoredErrors.put(20001, StringDecoder.decode(""));
        ignoredErrors.put(6000, StringDecoder.decode(""));
        ignoredErrors.put(5004, StringDecoder.decode(""));
        // Code 200 maps to a literal empty string, so isIgnoredError returns true for code 200
        // before the message is even looked at.
        ignoredErrors.put(200, "");
    }

    /**
     * Writes the position-level fields shared by most events. A JSONException stops the method at
     * the failing put and keeps the keys already written. The exception is printed, not rethrown,
     * so callers go on to upload a partial object.
     */
    private static void putPositionInfo(StatisticsAdBean adBean, JSONObject jsonObj) {
        try {
            jsonObj.put(StringDecoder.decode(""), adBean.getPositionId());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdPosId());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdPosDbId());
            //virtual 如果有就放虚拟的不然就放本来的
            String vAdPos = adBean.getvAdPosId();
            // Example: with vAdPos "v1" these two keys get "v1" and the virtual name; with vAdPos
            // null or empty they get the real id and real name. The real id and name are also
            // written under other keys, above and just below.
            if (TextUtils.isEmpty(vAdPos)) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdPosId());
                jsonObj.put(StringDecoder.decode(""), adBean.getAdPosName());
            } else {
                jsonObj.put(StringDecoder.decode(""), vAdPos);
                jsonObj.put(StringDecoder.decode(""), adBean.getvAdPosName());
            }


            jsonObj.put(StringDecoder.decode(""), adBean.getAdPosName());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdPositionType());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdPositionTypeName());


            jsonObj.put(StringDecoder.decode(""), adBean.getShowLimit());
            jsonObj.put(StringDecoder.decode(""), adBean.getEcpmLimit());

            // Read from global SDK state on every call rather than cached, so a change to the
            // test-ad flag or group-package support shows up in the very next event.
            jsonObj.put(StringDecoder.decode(""), AdConfigManager.getInstance().isTestAd());

            jsonObj.put(StringDecoder.decode(""), SceneAdSdk.getAdParams().isSupportGroupPackages());
            jsonObj.put(StringDecoder.decode(""), adBean.getLoadMode());


            // Request ids are added only when non-empty, so events from sources that give none
            // carry no such keys instead of blank ones.
            if (!TextUtils.isEmpty(adBean.getCsjRequestId())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(adBean.getPlacementRequestId())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getPlacementRequestId());
            }

            // The user module may be absent or have no logged-in user; in either case ip and city
            // are left out entirely rather than written as empty values.
            IUserService userService = ModuleService.getService(IUserService.class);
            if (userService != null) {
                WxUserLoginResult wxUser = userService.getWxUserInfo();
                if (wxUser != null) {
                    String ip = wxUser.getCurrentIp();
                    String city = wxUser.getCurrentCity();
                    jsonObj.put(StringDecoder.decode(""), ip);
                    jsonObj.put(StringDecoder.decode(""), city);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends three fields of an event bean through enqueue, so this event never reaches the
     * third-party uploader. adEventBean must not be null, since there is no check before its
     * getters are called.
     */
    public static void reportSimpleEvent(AdStatisticsEventBean adEventBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), adEventBean.getSourceType());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getAdTitle());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getPageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().enqueue(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Serializes the whole bean with fastjson, filtered by JsonFieldFilter for the bean's runtime
     * class. It then reparses the text into an org.json object because buildPayload and mergeJson
     * work on that type. If parsing fails, the event is dropped after the stack trace is printed.
     */
    public static void reportSerializedEvent(BaseStatisticsBean eventBean) {
        String str = JSON.toJSONString(eventBean, new JsonFieldFilter(eventBean.getClass()), new SerializerFeature[0]);
        try {
            JSONObject jsonObject = new JSONObject(str);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null beans are ignored. The body is only the putAdInfo fields plus the bean's extra event
     * data. reportAdBasic, reportAdExtra and reportAdGeneric share this exact body and pass their
     * own event name to upload.
     */
    public static void reportBaseEvent(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        putAdInfo(adBean, jsonObject);
        putEventData(jsonObject, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Click event: ad info plus request count, request type, start and finish times, click
     * duration and the install flag. The adpool position id is added only when non-null.
     * reportAdClickInstall builds the same fields in the same order.
     */
    public static void reportAdClick(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());

            if (adBean.getAdpoolAdposId() != null) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getAdClickTake());
            jsonObj.put(StringDecoder.decode(""), adBean.isInstall());
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the bean's free-form event data, if it has any, through StatisticsDataAUtils.mergeJson.
     * Every report method calls this after writing its own fields, so the merge runs against an
     * object that already holds them.
     */
    private static void putEventData(JSONObject jsonObj, StatisticsAdBean adBean) {
        if (adBean.getEventDataJsonObject() != null) {
            StatisticsDataAUtils.mergeJson(adBean.getEventDataJsonObject(), jsonObj);
        }
    }

    /**
     * Close event: like the click event but with the close duration, and without the adpool id and
     * install flag. A null bean is ignored.
     */
    public static void reportAdClose(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdCloseTake());
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialization-on-demand holder. The JVM creates INSTANCE once, thread-safely, on the first
     * call to getInstance, and that is also the moment commonParams is captured.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter INSTANCE = new AdStatisticsReporter();
    }

    /**
     * Runs buildCommonParams exactly once. Device, app, screen and Android ID values are therefore
     * a snapshot from the first report and are not refreshed for later events.
     */
    private AdStatisticsReporter() {
        this.commonParams = buildCommonParams();
    }

    /**
     * Unmodifiable snapshot that buildPayload copies into a new JSONObject for every event.
     */
    private final Map<String, Object> commonParams;

    private static AdStatisticsReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Impression event with impression type and order, request times, the optional adpool id and
     * the impression duration. A winning ad-pool cache eCPM of -1 is the sentinel for none and
     * leaves that key out; any other value, 0 included, is written.
     */
    public static void reportAdImpression(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getImpressionType());
            jsonObj.put(StringDecoder.decode(""), adBean.getImpressionOrder());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());

            if (adBean.getAdpoolAdposId() != null) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getAdImpressionTake());
            if (adBean.getWinAdPoolCachePlacementEcpm() != -1) {
                jsonObj.put(StringDecoder.decode(""), adBean.getWinAdPoolCachePlacementEcpm());
            }
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * There is no null check here, so adBean must be non-null or getAdPosId throws. A
     * JSONException skips the remaining puts, but the partial object is still merged with event
     * data and uploaded.
     */
    public static void reportAdPosition(StatisticsAdBean adBean) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringDecoder.decode(""), adBean.getAdPosId());
            jsonObj.put(StringDecoder.decode(""), adBean.getSessionId());
            jsonObj.put(StringDecoder.decode(""), AdConfigManager.getInstance().isTestAd());
            jsonObj.put(StringDecoder.decode(""), SceneAdSdk.getAdParams().isSupportGroupPackages());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(jsonObj, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
    }

    /**
     * Decides whether a request result is uploaded. Beans not flagged for source-request upload
     * are only logged, and only in debug builds. For the strategy type checked below, a result is
     * dropped (after a debug log) unless the priority matches a second marker or the error is in
     * ignoredErrors. Every other case uploads the full request object. getStgType must return
     * non-null here.
     */
    public static void reportAdRequest(StatisticsAdBean adBean, int resultCode, String msg) {
        if (adBean == null) {
            return;
        }
        // Example: with isSourceRequestUpload false and debug on, resultCode, msg and the timings
        // are logged inside an outer wrapper object and the method returns. With debug off,
        // nothing at all happens for such a bean.
        if (!adBean.isSourceRequestUpload()) {
            if (SceneAdSdk.isDebug()) {
                try {
                    JSONObject jsonObjReal = new JSONObject();
                    putAdInfo(adBean, jsonObjReal);

                    jsonObjReal.put(StringDecoder.decode(""), resultCode);
                    jsonObjReal.put(StringDecoder.decode(""), msg);
                    jsonObjReal.put(StringDecoder.decode(""), adBean.getStartRequestTime());
                    jsonObjReal.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
                    jsonObjReal.put(StringDecoder.decode(""), adBean.getAdRequestTake());

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    jsonObj.put(StringDecoder.decode(""), jsonObjReal);
                    LogUtils.logd(logTag, JsonUtils.formatJson(jsonObj.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // Trace: for this strategy type, a code listed in ignoredErrors with a matching message
        // makes isIgnoredError true. The inner block is then skipped and the result falls through
        // to upload. An unlisted code such as 123 is logged in debug builds and returns without
        // any upload.
        if (adBean.getStgType().equals(StringDecoder.decode(""))) {
            if (!StringDecoder.decode("").equals(adBean.getPriority())) {
                if (!isIgnoredError(resultCode, msg)) {
                    if (SceneAdSdk.isDebug()) {
                        try {
                            JSONObject jsonObjReal = new JSONObject();
                            putAdInfo(adBean, jsonObjReal);

                            jsonObjReal.put(StringDecoder.decode(""), resultCode);
                            jsonObjReal.put(StringDecoder.decode(""), msg);
                            jsonObjReal.put(StringDecoder.decode(""), adBean.getStartRequestTime());
                            jsonObjReal.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
                            jsonObjReal.put(StringDecoder.decode(""), adBean.getAdRequestTake());

                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            jsonObj.put(StringDecoder.decode(""), jsonObjReal);
                            LogUtils.logd(logTag, JsonUtils.formatJson(jsonObj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            } else {
                // When the priority matches the marker, only an info line is logged and the upload
                // below still runs.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        }


        // Reached for beans of any other strategy type, for the matching priority, and for results
        // that isIgnoredError accepted.
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), resultCode);
            jsonObj.put(StringDecoder.decode(""), msg);
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when resultCode is a key. An empty value matches any message. A value
     * containing the separator is split, and each piece is compared with msg by equals; otherwise
     * the whole value must equal msg. A null msg therefore matches only an empty value.
     */
    private static boolean isIgnoredError(int resultCode, String msg) {
        if (AdStatisticsReporter.ignoredErrors.containsKey(resultCode)) {
            String value = AdStatisticsReporter.ignoredErrors.get(resultCode);
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            if (value != null) {
                if (value.contains(StringDecoder.decode(""))) {
                    String[] split = value.split(StringDecoder.decode(""));
                    for (String s : split) {
                        if (s.equals(msg)) {
                            return true;
                        }
                    }
                } else if (value.equals(msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Config-result event with timings, the config result code and the global test and
     * group-package flags. There is no null check, so adBean must be non-null.
     */
    public static void reportConfigResult(StatisticsAdBean adBean) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            jsonObj.put(StringDecoder.decode(""), adBean.getConfigResultCode());
            jsonObj.put(StringDecoder.decode(""), AdConfigManager.getInstance().isTestAd());
            jsonObj.put(StringDecoder.decode(""), SceneAdSdk.getAdParams().isSupportGroupPackages());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(jsonObj, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
    }

    /**
     * Public path for callers that built their own event object. It goes through enqueue, so it is
     * sent to AdReportManager but never to the third-party uploader.
     */
    public static void sendEvent(String eventName, JSONObject jsonObj) {
        AdStatisticsReporter.getInstance().enqueue(eventName, jsonObj);
    }

    /**
     * Builds the same fields as reportAdClick, including the optional adpool id and the install
     * flag, and uploads them under this method's own event name.
     */
    public static void reportAdClickInstall(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());

            if (adBean.getAdpoolAdposId() != null) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getAdClickTake());
            jsonObj.put(StringDecoder.decode(""), adBean.isInstall());
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects device and app parameters once for all payloads, and several values are written
     * twice. A failed package lookup leaves the version keys out silently. A failed screen lookup
     * falls back to the raw width and height. The result is wrapped unmodifiable so nothing can
     * change the shared snapshot.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String osVersion = Build.VERSION.RELEASE;
        map.put(StringDecoder.decode(""), osVersion != null ? osVersion : StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), osVersion != null ? osVersion : StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StatisticsDataAUtils.getDeviceName());
        map.put(StringDecoder.decode(""), StatisticsDataAUtils.getDeviceName());
        map.put(StringDecoder.decode(""), Build.BRAND);

        String model = Build.MODEL;

        // A null or empty model stores the fallback string. Otherwise the model is trimmed, so
        // leading or trailing spaces in the build property don't reach the report.
        if (TextUtils.isEmpty(model)) {
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
            map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            map.put(StringDecoder.decode(""), model.trim());
            map.put(StringDecoder.decode(""), model.trim());
        }

        // getPackageInfo can throw NameNotFoundException; the catch swallows it and any other
        // exception, so the version keys are simply absent.
        try {
            PackageInfo info = SceneAdSdk.getApplication().getPackageManager().getPackageInfo(SceneAdSdk.getApplication().getPackageName(), 0);
            map.put(StringDecoder.decode(""), info.versionName);
            map.put(StringDecoder.decode(""), info.versionCode);
            map.put(StringDecoder.decode(""), info.versionName);
        } catch (Exception e) {
        }

        // DisplayMetrics gives only the starting size; on API 17 and later getRealSize below
        // replaces it with the full display size.
        DisplayMetrics dm = SceneAdSdk.getApplication().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        try {
            WindowManager windowManager = (WindowManager) SceneAdSdk.getApplication().getSystemService(StringDecoder.decode(""));
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            // getRealSize exists only from API 17. On older versions the DisplayMetrics size is
            // kept, and in both cases the rotation and both sides go to the helpers that pick the
            // long and short side.
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            map.put(StringDecoder.decode(""), StatisticsDataAUtils.getLongSide(rotation, screenWidth, screenHeight));
            map.put(StringDecoder.decode(""), StatisticsDataAUtils.getShortSide(rotation, screenWidth, screenHeight));
            map.put(StringDecoder.decode(""), StatisticsDataAUtils.getLongSide(rotation, screenWidth, screenHeight));
            map.put(StringDecoder.decode(""), StatisticsDataAUtils.getShortSide(rotation, screenWidth, screenHeight));
        } catch (Exception e) {
            map.put(StringDecoder.decode(""), screenWidth);
            map.put(StringDecoder.decode(""), screenHeight);

            map.put(StringDecoder.decode(""), screenWidth);
            map.put(StringDecoder.decode(""), screenHeight);
        }
        String androidId = Machine.getDeviceAndroidId(SceneAdSdk.getApplication());
        // The Android ID is written only when non-empty, so devices that return none send neither
        // key.
        if (!TextUtils.isEmpty(androidId)) {
            map.put(StringDecoder.decode(""), androidId);
            map.put(StringDecoder.decode(""), androidId);
        }
        map.put(StringDecoder.decode(""), SceneAdSdk.isMainPackageProcess(SceneAdSdk.getApplication()));
        map.put(StringDecoder.decode(""), 22230);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // buildPayload copies this map into a new JSONObject for each event, so the shared
        // snapshot itself is never mutated.
        return Collections.unmodifiableMap(map);
    }


    /**
     * Same body as reportBaseEvent: ad info plus event data, skipped for a null bean.
     */
    public static void reportAdBasic(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        putAdInfo(adBean,jsonObj);
        putEventData(jsonObj, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
    }

    /**
     * Impression-result event: result code and message, impression type and order, timings, the
     * optional adpool id, the cache eCPM (omitted when -1), and today's and total impression
     * counts.
     */
    public static void reportAdImpressionResult(StatisticsAdBean adBean, int resultCode, String msg) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean,jsonObj);
            jsonObj.put(StringDecoder.decode(""), resultCode);
            jsonObj.put(StringDecoder.decode(""), msg);
            jsonObj.put(StringDecoder.decode(""), adBean.getImpressionType());
            jsonObj.put(StringDecoder.decode(""), adBean.getImpressionOrder());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());

            if (adBean.getAdpoolAdposId() != null) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdpoolAdposId());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getAdImpressionTake());
            if (adBean.getAdPoolCachePlacementEcpm() != -1) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdPoolCachePlacementEcpm());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getTodayImpTimes());
            jsonObj.put(StringDecoder.decode(""), adBean.getTotalImpTimes());
            putEventData(jsonObj, adBean);

            // A result code of exactly 200 takes the first branch and any other code takes the
            // second. Each branch uploads the same object under the event name written in that
            // branch.
            if (resultCode == 200) {
                AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
            } else {
                AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Calls putPositionInfo first, then writes source, mediation, strategy, creative and eCPM
     * fields. It has its own try block, separate from putPositionInfo's, so a failure in one still
     * lets the other's keys land. Optional fields go in only when non-empty or non-null.
     */
    private static void putAdInfo(StatisticsAdBean adBean, JSONObject jsonObj) {
        putPositionInfo(adBean, jsonObj);
        try {
            jsonObj.put(StringDecoder.decode(""), adBean.getSourceId());
            jsonObj.put(StringDecoder.decode(""), adBean.getPlacementId());
            jsonObj.put(StringDecoder.decode(""), adBean.getMediation());
            jsonObj.put(StringDecoder.decode(""), adBean.getMediationId());

            jsonObj.put(StringDecoder.decode(""), adBean.getStgId());
            jsonObj.put(StringDecoder.decode(""), adBean.getStgName());
            jsonObj.put(StringDecoder.decode(""), adBean.getCrowdId());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdModule());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdModuleName());
            String stgType = adBean.getStgType();
            jsonObj.put(StringDecoder.decode(""), stgType);


            // -1 means no best-waiting value. For example, 350 is written as is, while -1 leaves
            // the key out.
            long bestStgWaitTime = adBean.getStratifyBestWaiting();
            if (bestStgWaitTime != -1) {
                jsonObj.put(StringDecoder.decode(""), bestStgWaitTime);
            }

            // 配置了广告商才上传
            if (!TextUtils.isEmpty(adBean.getAderIds())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAderIds());
            }
            // The creative details below follow the same rule: each is added only when non-empty,
            // so an ad without a title, icon or image simply lacks those keys.
            if (!TextUtils.isEmpty(adBean.getAdAppName())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdAppName());
            }
            if (!TextUtils.isEmpty(adBean.getAdAppPackageName())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(adBean.getAdAppDeveloperName())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdAppDeveloperName());
            }

            if(!TextUtils.isEmpty(adBean.getAdReflectionAbnormalClassName())){
                jsonObj.put(StringDecoder.decode(""), adBean.getAdReflectionAbnormalClassName());
            }

            if (!TextUtils.isEmpty(adBean.getAdvertiser())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(adBean.getAdTitle())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdTitle());
            }
            if (!TextUtils.isEmpty(adBean.getAdDesc())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdDesc());
            }
            if (!TextUtils.isEmpty(adBean.getAdIcon())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdIcon());
            }
            if (!TextUtils.isEmpty(adBean.getAdImage())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getAdImage());
            }
            // This one field is tested against null rather than for emptiness because its getter
            // returns a reference, not a string.
            if (adBean.getPromotionPrdEcpm() != null) {
                jsonObj.put(StringDecoder.decode(""), adBean.getPromotionPrdEcpm());
            }

            jsonObj.put(StringDecoder.decode(""), adBean.getAdEcpm());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdEcpmReveal());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdType());
            String styleName = adBean.getAdStyleName();
            if (!TextUtils.isEmpty(styleName)) {
                jsonObj.put(StringDecoder.decode(""), styleName);
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getAdStyle());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdMode());
            jsonObj.put(StringDecoder.decode(""), adBean.getPriority());
            jsonObj.put(StringDecoder.decode(""), adBean.getWeight());
            jsonObj.put(StringDecoder.decode(""), adBean.getSessionId());

            if (!TextUtils.isEmpty(adBean.getSourceSessionId())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getSourceSessionId());
            }

            //增加广告sdk版本号
            if (!TextUtils.isEmpty(adBean.getAdSdkVersionName())) {
                // The version code is written only when the version name is non-empty, even if the
                // code alone has a value.
                jsonObj.put(StringDecoder.decode(""), adBean.getAdSdkVersionCode());
                jsonObj.put(StringDecoder.decode(""), adBean.getAdSdkVersionName());
            }

            // Fill type is tied to the fill position: both are written only when that position is
            // non-empty.
            if (!TextUtils.isEmpty(adBean.getFillAdpos())) {
                jsonObj.put(StringDecoder.decode(""), adBean.getFillType());
                jsonObj.put(StringDecoder.decode(""), adBean.getFillAdpos());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward event: ad info, request count and type, timings and the reward duration. A null bean
     * is ignored.
     */
    public static void reportAdReward(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestType());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdRewardTake());
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the uploaded object in a fixed order. It starts from a copy of commonParams, adds
     * network type, city and a timestamp, merges in eventData, and then puts three fields after
     * the merge so they overwrite any same-named keys from the event. The timestamp uses
     * Timestamp.toString, in the form yyyy-mm-dd hh:mm:ss.fffffffff, in local time.
     */
    private JSONObject buildPayload(String eventName, JSONObject eventData) throws JSONException {
        JSONObject payload = new JSONObject(commonParams);
        String networkType = NetworkTypeHelper.getNetworkTypeLabel(SceneAdSdk.getApplication());
        payload.put(StringDecoder.decode(""), networkType);
        // Reads the config service on every call; getService must return a non-null service here,
        // or building the payload throws.
        payload.put(StringDecoder.decode(""), ModuleService.getService(ISdkConfigService.class).getCity());
        payload.put(StringDecoder.decode(""), new Timestamp(System.currentTimeMillis()).toString());
        StatisticsDataAUtils.mergeJson(eventData, payload);
        // Stores a boolean from comparing the network label with a fixed marker, and the label
        // itself again. Both are written after the merge so event data can't replace them.
        payload.put(StringDecoder.decode(""), networkType.equals(StringDecoder.decode("")));
        payload.put(StringDecoder.decode(""), networkType);
        payload.put(StringDecoder.decode(""), true);

        // In debug builds, event names that start with the checked prefix log only their raw event
        // fields. All other names log the full payload, including the common parameters.
        if (SceneAdSdk.isDebug()) {
            JSONObject jsonObj = new JSONObject();
            if (eventName.startsWith(StringDecoder.decode(""))) {
                jsonObj.put(eventName, eventData);
            } else {
                jsonObj.put(eventName, payload);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(jsonObj.toString()));
        }
        return payload;
    }

    /**
     * Delegates to SceneUtil so session ids follow one format across the SDK; each call returns a
     * fresh id.
     */
    public static String generateSessionId() {
        return SceneUtil.newSessionId();
    }

    /**************************************加放广告公共参数***************************************/
    private static void putAdDetails(AdStatisticsEventBean adEventBean, JSONObject jsonObject) throws JSONException {
        // Throws JSONException to its caller, which catches it. When adType is empty, the source
        // type and ad id fill the two slots otherwise taken by ad type and placement, so those
        // keys are filled from other fields instead of left out.
        jsonObject.put(StringDecoder.decode(""), adEventBean.getSourceType());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getAdTitle());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getPageName());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getAdId());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getIndex());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getExtraInfo());

        if (TextUtils.isEmpty(adEventBean.getAdType())) {
            jsonObject.put(StringDecoder.decode(""), adEventBean.getSourceType());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getAdId());
        } else {
            jsonObject.put(StringDecoder.decode(""), adEventBean.getAdType());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getPlacement());
        }
        jsonObject.put(StringDecoder.decode(""), adEventBean.getReason());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getDeepLink());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getRemark());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getShowCount());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getEcpm());
        jsonObject.put(StringDecoder.decode(""), adEventBean.getPrice());
    }


    /**
     * Same body as reportBaseEvent and reportAdGeneric; only the event name passed to upload
     * differs in place.
     */
    public static void reportAdExtra(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        putAdInfo(adBean, jsonObj);
        putEventData(jsonObj, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
    }

    /**
     * Writes a hand-picked subset of ad fields instead of calling putAdInfo, plus cache-placement
     * and current-placement fields side by side. There is no null check, so adBean must be
     * non-null. The cacheTake argument is always written; the bean's own getCacheTake is written
     * only when positive.
     */
    public static void reportCacheHit(StatisticsAdBean adBean, long cacheTake) {
        JSONObject jsonObj = new JSONObject();
        try {

            putPositionInfo(adBean, jsonObj);

            jsonObj.put(StringDecoder.decode(""), adBean.getSourceId());
            jsonObj.put(StringDecoder.decode(""), adBean.getPlacementId());
            jsonObj.put(StringDecoder.decode(""), adBean.getStgId());
            jsonObj.put(StringDecoder.decode(""), adBean.getStgName());
            jsonObj.put(StringDecoder.decode(""), adBean.getCrowdId());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdModule());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdModuleName());
            jsonObj.put(StringDecoder.decode(""), adBean.getStgType());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdEcpm());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdEcpmReveal());
            jsonObj.put(StringDecoder.decode(""), adBean.getFillCount());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestNum());
            jsonObj.put(StringDecoder.decode(""), adBean.getUnitRequestType());

            jsonObj.put(StringDecoder.decode(""), adBean.getPriority());
            jsonObj.put(StringDecoder.decode(""), adBean.getWeight());
            jsonObj.put(StringDecoder.decode(""), adBean.getStratifyBestWaiting());
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());


            jsonObj.put(StringDecoder.decode(""), cacheTake);
            jsonObj.put(StringDecoder.decode(""), adBean.getSessionId());

            jsonObj.put(StringDecoder.decode(""), adBean.getCachePlacementId());
            jsonObj.put(StringDecoder.decode(""), adBean.getCacheSourceId());
            // -1 is the no-eCPM sentinel for both the cache and the current placement. For
            // example, an eCPM of 0 is still written; only -1 is skipped.
            if (adBean.getCachePlacementEcpm() != -1) {
                jsonObj.put(StringDecoder.decode(""), adBean.getCachePlacementEcpm());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getCachePlacementPriority());
            jsonObj.put(StringDecoder.decode(""), adBean.getCurrentPlacementId());
            jsonObj.put(StringDecoder.decode(""), adBean.getCurrentSourceId());
            if (adBean.getCurrentPlacementEcpm() != -1) {
                jsonObj.put(StringDecoder.decode(""), adBean.getCurrentPlacementEcpm());
            }
            jsonObj.put(StringDecoder.decode(""), adBean.getCurrentPlacementPriority());

            // Zero or a negative value means no cache time was recorded on the bean, so the key is
            // omitted.
            if (adBean.getCacheTake() > 0) {
                jsonObj.put(StringDecoder.decode(""), adBean.getCacheTake());
            }

            putEventData(jsonObj, adBean);

            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status event: the putAdDetails fields plus success flag, click count and scene id, sent
     * through enqueue. If putAdDetails throws partway, the later fields are skipped but the
     * partial object is still sent.
     */
    public static void reportStatusEvent(AdStatisticsEventBean adEventBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            putAdDetails(adEventBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), adEventBean.isSuccess());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getClickCount());
            jsonObject.put(StringDecoder.decode(""), adEventBean.getSceneId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().enqueue(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Same body as reportAdBasic; a null bean is ignored.
     */
    public static void reportAdGeneric(StatisticsAdBean adBean) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        putAdInfo(adBean, jsonObj);
        putEventData(jsonObj, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
    }

    /**
     * Timed event: the putAdDetails fields plus duration and clicked flag, sent through enqueue
     * and never to the third-party uploader.
     */
    public static void reportTimedEvent(AdStatisticsEventBean adEventBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            putAdDetails(adEventBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), adEventBean.getDuration());
            jsonObject.put(StringDecoder.decode(""), adEventBean.isClicked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().enqueue(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Request-time event: ad info, timings, request duration and the result code, with none of the
     * filtering that reportAdRequest applies.
     */
    public static void reportAdRequestTime(StatisticsAdBean adBean, int resultCode) {
        if (adBean == null) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            putAdInfo(adBean, jsonObj);
            jsonObj.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObj.put(StringDecoder.decode(""), adBean.getAdRequestTake());

            jsonObj.put(StringDecoder.decode(""), resultCode);
            putEventData(jsonObj, adBean);
            AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Strategy-config event: position info, strategy and crowd fields, config result code and
     * message, timings and session id. adBean must be non-null, and event data is merged even when
     * a put fails.
     */
    public static void reportStrategyConfig(StatisticsAdBean adBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            putPositionInfo(adBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), adBean.getStgType());
            jsonObject.put(StringDecoder.decode(""), adBean.getStgId());
            jsonObject.put(StringDecoder.decode(""), adBean.getStgName());
            jsonObject.put(StringDecoder.decode(""), adBean.getCrowdId());
            jsonObject.put(StringDecoder.decode(""), adBean.getAdModule());
            jsonObject.put(StringDecoder.decode(""), adBean.getAdModuleName());
            jsonObject.put(StringDecoder.decode(""), adBean.getConfigResultCode());
            jsonObject.put(StringDecoder.decode(""), adBean.getConfigResultMessage());
            jsonObject.put(StringDecoder.decode(""), adBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), adBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), adBean.getAdRequestTake());
            jsonObject.put(StringDecoder.decode(""), adBean.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(jsonObject, adBean);
        AdStatisticsReporter.getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Sends the payload to AdReportManager first. For the two event names checked below, the same
     * payload object also goes to ThirdPartyUploader. A JSONException from buildPayload drops the
     * event silently, with no log.
     */
    public void upload(String eventName, JSONObject eventData) {
        try {
            JSONObject payload = buildPayload(eventName, eventData);

            AdReportManager.getInstance(SceneAdSdk.getApplication()).uploadData(eventName, payload);


            // Both names are compared with equals on eventName, so eventName must be non-null; any
            // other name stays with AdReportManager only.
            if (eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode(""))) {
                ThirdPartyUploader.getInstance().execUpload(SceneAdSdk.getApplication(), eventName, payload);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same as upload but without the third-party step. The AdStatisticsEventBean reports and
     * sendEvent use it, so their events only reach AdReportManager.
     */
    public void enqueue(String eventName, JSONObject eventData) {
        try {
            JSONObject payload = buildPayload(eventName, eventData);
            AdReportManager.getInstance(SceneAdSdk.getApplication()).uploadData(eventName, payload);
        } catch (JSONException e) {
        }
    }

}
