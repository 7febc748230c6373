/*
 * Resolves request hosts and base URLs, and builds the JSON parameter object sent with requests.
 * URL choice depends on three things: whether EnvironmentCheck reports check mode, whether
 * KeyValueFileStore holds a non-empty override, and the config provider's net mode. Both parameter
 * builders collect identity, app, device and channel values from ServiceRouter's config provider
 * and helper classes. They encrypt the Android ID and any IMEI with AesCrypto, and add an MD5
 * signature over product id, Android ID and timestamp. The OAID comes from a static cache that
 * must be filled through setCachedOaid before a build for it to be sent.
 */
package com.obraren.tool.network;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.AesCrypto;
import com.obraren.tool.utils.DeviceInfo;
import com.obraren.tool.utils.DebugLog;
import com.obraren.tool.utils.EnvironmentCheck;
import com.obraren.tool.utils.Md5Utils2;
import com.obraren.tool.utils.NetworkTypeHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelHelper;
import unnamed.DeviceIdProvider;
import unnamed.KeyValueFileStore;
import unnamed.SettingsStore;

/**
 * Network parameter builder and URL resolver.
 */
public class NetworkParams {

    /**
     * Process-wide value, null until setCachedOaid is called; read only through getCachedOaid.
     */
    private static String cachedOaid;

    public static String getUrl(String suffix) {
        // The suffix is appended directly to the host, with no separator added, so it must carry
        // whatever delimiter the host lacks.
        return resolveHost(EnvironmentCheck.isCheckEnabled()) + suffix;
    }

    public static boolean isTestHost() {
        String url = resolveHost(EnvironmentCheck.isCheckEnabled());
        // True when the resolved host contains the decoded marker text; the same host rules as
        // resolveHost apply.
        return url.contains(StringDecoder.decode(""));
    }

    public static String buildUrl(String suffix) {
        // Priority order: in check mode a non-empty secondary override wins, then net mode 0
        // selects the alternate base URL. Outside check mode the plain base URL is used regardless
        // of override or net mode.
        if (EnvironmentCheck.isCheckEnabled()) {
            String checkUrl = KeyValueFileStore.getSecondaryValue();
            if (!checkUrl.isEmpty()) {
                return checkUrl + suffix;
            }
            // Any net mode other than 0 gives the plain base URL. For example, check mode on,
            // empty override and mode 2 yields getBaseUrl() + suffix.
            switch (ServiceRouter.getInstance().getConfigProvider().getNetMode()) {
                case 0:
                    return ServiceRouter.getInstance().getConfigProvider().getAlternateBaseUrl() + suffix;
                case 1:
                    return ServiceRouter.getInstance().getConfigProvider().getBaseUrl() + suffix;
                default:
                    return ServiceRouter.getInstance().getConfigProvider().getBaseUrl() + suffix;
            }
        }
        return ServiceRouter.getInstance().getConfigProvider().getBaseUrl() + suffix;
    }

    /**
     * Builds the request parameters without the extra encrypted id and the flag entry.
     */
    public static JSONObject buildRequestParamsCompact(Context context) {
        JSONObject params = new JSONObject();
        // A null context yields an empty object with no keys rather than an exception.
        if (context == null) {
            return params;
        }
        try {
            // The time is read once so the timestamp entry and the signature below use the same
            // value; two reads could differ and the signature would not match the sent timestamp.
            long now = System.currentTimeMillis();
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getPrdId());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getPrdId());
            params.put(StringDecoder.decode(""), AesCrypto.getInstance().encrypt(DeviceIdProvider.getAndroidId(context), StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), now);
            // The signature hashes the raw Android ID while the entry above carries it encrypted.
            // If signParams returns null, Android's JSONObject.put with a null value removes the
            // key, so no signature entry is sent.
            params.put(StringDecoder.decode(""), signParams(
                    ServiceRouter.getInstance().getConfigProvider().getPrdId(),
                    DeviceIdProvider.getAndroidId(context), now, StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getUserId());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getAccessToken());
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
            params.put(StringDecoder.decode(""), String.valueOf(AppUtils.getAppVersionCode()));
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
            params.put(StringDecoder.decode(""), DeviceInfo.getOsVersion());
            params.put(StringDecoder.decode(""), DeviceInfo.getOsVersion());
            params.put(StringDecoder.decode(""), DeviceInfo.getModel());
            params.put(StringDecoder.decode(""), DeviceInfo.getBrand());
            params.put(StringDecoder.decode(""), SettingsStore.getCachedLabel());
            params.put(StringDecoder.decode(""), ChannelHelper.getChannelId(context));
            params.put(StringDecoder.decode(""), ChannelHelper.getChannelId(context));
            params.put(StringDecoder.decode(""), DeviceInfo.getModel());
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // getCachedOaid turns an unset cache into an empty string, so both keys are present
            // even before setCachedOaid runs. The config provider's own OAID goes into a separate
            // entry.
            params.put(StringDecoder.decode(""), getCachedOaid());
            params.put(StringDecoder.decode(""), getCachedOaid());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getOaid());
            params.put(StringDecoder.decode(""), DeviceInfo.getUserAgent(context));
            params.put(StringDecoder.decode(""), NetworkTypeHelper.getNetworkTypeName(context));
            // ROM name and version are joined with a decoded separator into one value.
            params.put(StringDecoder.decode(""), RomUtils.getRomInfo().getName() + StringDecoder.decode("") + RomUtils.getRomInfo().getVersion());
            params.put(StringDecoder.decode(""), context.getPackageName());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getAppName());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getLaunchSource());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getActivityChannel());
            String imeiEnc = DeviceInfo.getImei(context);
            // The IMEI entry is added only when DeviceInfo returns non-empty text, and it is
            // encrypted before being stored.
            if (!TextUtils.isEmpty(imeiEnc)) {
                params.put(StringDecoder.decode(""),
                        AesCrypto.getInstance().encrypt(imeiEnc, StringDecoder.decode("")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same entries as buildRequestParamsCompact, plus a Base64 form of the encrypted Android ID
     * and a boolean from SettingsStore.isLazyFlagSet. The IMEI entry is put before the package
     * name here.
     */
    public static JSONObject buildRequestParams(Context context) {
        JSONObject params = new JSONObject();
        if (context == null) {
            return params;
        }

        try {
            long now = System.currentTimeMillis();
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getPrdId());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getPrdId());
            params.put(StringDecoder.decode(""), AesCrypto.getInstance().encrypt(DeviceIdProvider.getAndroidId(context), StringDecoder.decode("")));
            // Second encryption of the same Android ID through encryptToBase64 with three decoded
            // arguments, separate from the entry above.
            params.put(StringDecoder.decode(""), AesCrypto.getInstance().encryptToBase64(DeviceIdProvider.getAndroidId(context), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), now);
            params.put(StringDecoder.decode(""), signParams(
                    ServiceRouter.getInstance().getConfigProvider().getPrdId(),
                    DeviceIdProvider.getAndroidId(context), now, StringDecoder.decode("")));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getUserId());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getAccessToken());
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
            params.put(StringDecoder.decode(""), String.valueOf(AppUtils.getAppVersionCode()));
            params.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
            params.put(StringDecoder.decode(""), DeviceInfo.getOsVersion());
            params.put(StringDecoder.decode(""), DeviceInfo.getOsVersion());
            params.put(StringDecoder.decode(""), DeviceInfo.getModel());
            params.put(StringDecoder.decode(""), DeviceInfo.getBrand());
            params.put(StringDecoder.decode(""), SettingsStore.getCachedLabel());
            params.put(StringDecoder.decode(""), ChannelHelper.getChannelId(context));
            params.put(StringDecoder.decode(""), ChannelHelper.getChannelId(context));
            params.put(StringDecoder.decode(""), DeviceInfo.getModel());
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), getCachedOaid());
            params.put(StringDecoder.decode(""), getCachedOaid());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getOaid());
            params.put(StringDecoder.decode(""), DeviceInfo.getUserAgent(context));
            params.put(StringDecoder.decode(""), NetworkTypeHelper.getNetworkTypeName(context));
            params.put(StringDecoder.decode(""), RomUtils.getRomInfo().getName() + StringDecoder.decode("") + RomUtils.getRomInfo().getVersion());
            String imeiEnc = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(imeiEnc)) {
                params.put(StringDecoder.decode(""), AesCrypto.getInstance().encrypt(imeiEnc, StringDecoder.decode("")));
            }
            params.put(StringDecoder.decode(""), context.getPackageName());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getAppName());
            // A boolean value, not a string.
            params.put(StringDecoder.decode(""), SettingsStore.isLazyFlagSet());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getLaunchSource());
            params.put(StringDecoder.decode(""), ServiceRouter.getInstance().getConfigProvider().getActivityChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String getCachedOaid() {
        // Both null and empty map to an empty string, so callers never receive null.
        return TextUtils.isEmpty(cachedOaid) ? "" : cachedOaid;
    }

    private static String signParams(String prdId, String deviceId, long timestamp, String suffix) {
        try {
            // Decoded separators, product id, device id, timestamp and suffix are concatenated,
            // URL-encoded with a decoded charset name, then hashed by Md5Utils2.md5.
            return Md5Utils2.md5(URLEncoder.encode(StringDecoder.decode("") + prdId + StringDecoder.decode("") + deviceId +
                    StringDecoder.decode("") + timestamp + StringDecoder.decode("") + suffix,
                    StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name lands here; the error is logged and null is returned to the
            // caller.
            DebugLog.logErrorAuto(StringDecoder.decode("") + e);
        }
        return null;
    }

    public static void setCachedOaid(String c) {
        // Stored as given; null and empty both read back as an empty string.
        cachedOaid = c;
    }

    /**
     * 获取url，兼容checkDebug模式
     *
     * @param enableCheckMode 开启debug模式，使用checkUrl
     * @return url
     */
    public static String resolveHost(boolean enableCheckMode) {
        // Uses the primary stored value and host getters, unlike buildUrl, which uses the
        // secondary value and base URL getters.
        if (enableCheckMode) {
            String url = KeyValueFileStore.getPrimaryValue();
            if (url.isEmpty()) {
                // Empty override: net mode 0 selects the alternate host, and any other mode the
                // regular host.
                return ServiceRouter.getInstance().getConfigProvider().getNetMode() == 0 ? ServiceRouter.getInstance().getConfigProvider().getAlternateHost() : ServiceRouter.getInstance().getConfigProvider().getHost();
            } else {
                return url;
            }
        } else {
            // Outside check mode any stored override is ignored.
            return ServiceRouter.getInstance().getConfigProvider().getHost();
        }
    }

    public static String buildUrlFallback(String suffix) {
        // Gives the same result as buildUrl for every input. The ternary matches the switch there,
        // since mode 0 picks the alternate base URL and every other mode the base URL.
        if (EnvironmentCheck.isCheckEnabled()) {
            String checkUrl = KeyValueFileStore.getSecondaryValue();
            if (!checkUrl.isEmpty()) {
                return checkUrl + suffix;
            }
            return ServiceRouter.getInstance().getConfigProvider().getNetMode() == 0 ? ServiceRouter.getInstance().getConfigProvider().getAlternateBaseUrl() + suffix :
                    ServiceRouter.getInstance().getConfigProvider().getBaseUrl() + suffix;
        }
        // Check mode off always yields the plain base URL.
        return ServiceRouter.getInstance().getConfigProvider().getBaseUrl() + suffix;
    }
}
