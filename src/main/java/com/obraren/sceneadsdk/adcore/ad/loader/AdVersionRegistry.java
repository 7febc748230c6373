/*
 * Looks up version information for ad providers by a string key in two ways: loadVersionInfo reads
 * static version fields from the provider's configuration class by reflection and caches the
 * outcome, while getVersionInfo builds a fresh record from the target code and name stored on the
 * matching AdVersion constant. Both resolve the key through adVersionMap, which the static
 * initializer fills at class initialization, and both return data in the small mutable VersionInfo
 * holder.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the registration of ad versions.
 */
public class AdVersionRegistry {
    /**
     * The names of the BuildConfig fields holding the version code and version name.
     */
    public static final String versionCodeFieldName = StringDecoder.decode("");
    /**
     * Both names are passed to getDeclaredField, so they must match the declared field names
     * exactly, including case.
     */
    public static final String versionNameFieldName = StringDecoder.decode("");

    /**
     * Maps each ad version key to {@link AdVersion}.
     */
    public static final Map<String, AdVersion> adVersionMap = new HashMap<>();

    /**
     * Cache of the version info read by {@link #loadVersionInfo}.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    static {
        // Keys come from StringDecoder; a repeated key would keep only its last AdVersion, and any
        // key not put here makes both lookup methods treat the provider as unknown.
        adVersionMap.put(StringDecoder.decode(""), AdVersion.CSJ);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.GDT);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.HongYi);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.OneWay);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Plb);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.TongWan);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Tuia);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.WangMai);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.TopOn);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Inmobi);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.MobTech);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.Qiooh);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.OPPO);
        adVersionMap.put(StringDecoder.decode(""), AdVersion.VIVO);
    }

    /**
     * Attempts to obtain a version's version info from its BuildConfig class.
     * The result is cached; a failed read is cached with a version code of
     * {@link Integer#MAX_VALUE}.
     *
     * @param providerKey the key of a provider
     * @return the version info of an AdVersion, or null, if the version info cannot be obtained.
     */
    public static VersionInfo loadVersionInfo(String providerKey)
    {
        // An unknown key returns null without caching, so such calls never reach the reflection
        // below.
        AdVersion adVersion = adVersionMap.get(providerKey);
        if (adVersion == null)
        {
            return null;
        }

        Map<String, VersionInfo> versionInfoCache = AdVersionRegistry.versionInfoCache;
        // Testing containsKey rather than get's result finds cached failures too: after a failed
        // read the first call returns null, but later calls return the cached record with
        // versionCode Integer.MAX_VALUE and versionName null.
        if (versionInfoCache.containsKey(providerKey))
        {
            return versionInfoCache.get(providerKey);
        }

        String buildConfigName = adVersion.getBuildConfigName();

        // A null or empty class name returns null without caching, so the check is repeated on
        // each call.
        if (TextUtils.isEmpty(buildConfigName))
        {
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();

        try
        {
            // Any step can throw: a missing class, a missing field, a non-static field read with a
            // null receiver, or a value of the wrong type; each such Exception lands in the catch
            // below.
            Class<?> buildConfigClass = Class.forName(buildConfigName);
            Field versionCode = buildConfigClass.getDeclaredField(versionCodeFieldName);
            Field versionName = buildConfigClass.getDeclaredField(versionNameFieldName);
            versionCode.setAccessible(true);
            versionName.setAccessible(true);
            // get(null) reads a static field, and the cast unboxes it, so a value that is not an
            // Integer throws ClassCastException.
            int versionCodeValue = (int)versionCode.get(null);
            String versionNameValue = (String)versionName.get(null);
            versionInfo.versionCode = versionCodeValue;
            versionInfo.versionName = versionNameValue;

            versionInfoCache.put(providerKey, versionInfo);
            return versionInfo;
        }
        catch (Exception e)
        {
            // Only the code is set on failure, so the cached record keeps versionName null; this
            // call still returns null.
            versionInfo.versionCode = Integer.MAX_VALUE;
            LogUtils.loge(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + providerKey + StringDecoder.decode("") + e.getMessage());
        }
        finally
        {
            // Runs on both paths, so success and failure are each cached and the reflection is not
            // repeated for that key while the entry stays in the cache.
            versionInfoCache.put(providerKey, versionInfo);
        }
        return null;
    }

    /**
     * The version info of an ad version.
     */
    public static final class VersionInfo
    {
        /**
         * Public mutable fields; a new record has versionCode 0 and versionName null until filled.
         */
        public String versionName;
        public int versionCode;

        public String getVersionName()
        {
            return versionName;
        }

        public int getVersionCode()
        {
            return versionCode;
        }
    }

    /**
     * Unlike loadVersionInfo, never returns null and uses neither the cache nor reflection: an
     * unknown key yields a new record with versionCode 0 and versionName null, and a known key
     * yields a new record holding the AdVersion's target code and name.
     */
    @NonNull
    public static VersionInfo getVersionInfo(String providerKey) {
        VersionInfo versionInfo = new VersionInfo();

        AdVersion adVersion = adVersionMap.get(providerKey);
        if (adVersion == null) {
            return versionInfo;
        }

        versionInfo.versionCode = adVersion.getTargetCode();
        versionInfo.versionName = adVersion.getTargetName();

        return versionInfo;
    }
}
