/*
 * Maps an ad loader to an AdSourceType through a two-level lookup: the loader's source type string
 * selects an inner table, and the loader's ad type number selects the entry in that table. The
 * static initializer fills the shared outer map during class initialization, before
 * resolveSourceType can first run. Each section of the initializer creates an inner map, registers
 * it under a decoded key and only then fills it; this works because the outer map holds the same
 * reference that the later puts modify. A miss at either level, a null source or a non-cache
 * source all yield OTHER, so the resolver never returns null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.NonCacheAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.step_obraren.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the {@link AdSourceType} of a loader from its source type and ad type.
 */
public class AdSourceTypeResolver {
    /**
     * <sourceType, <adType, AdSourceType>>
     */
    public static final Map<String, Map<Integer, AdSourceType>> sourceTypeMaps = new HashMap<>();

    /**
     * @param loader the ad loader
     * @return the resolved ad source type
     */
    public static AdSourceType resolveSourceType(AdLoader loader) {
        // Starts as null so that every path that finds no table entry falls through to the OTHER
        // default below.
        AdSourceType resolvedType = null;
        AdSource source = loader.getSource();
        // A null source or a NonCacheAdSource skips the lookup entirely, so such loaders always
        // resolve to OTHER whatever their ad type.
        if (source != null && !(source instanceof NonCacheAdSource)) {
            // The source's type string is the outer key, whatever the local variable is called.
            String adPositionId = loader.getSource().getSourceType();
            // A source type with no registered table gives a null inner map, which also ends in
            // OTHER.
            Map<Integer, AdSourceType> adTypeMap = sourceTypeMaps.get(adPositionId);
            if (adTypeMap != null) {
                // The ad type is the inner key; for example, if the source type equals the key of
                // the first table built below, ad type 6 gives REWARD_VIDEO, while ad type 4,
                // absent from that table, leaves resolvedType null and yields OTHER.
                resolvedType = adTypeMap.get(loader.getAdType());
            }
        }
        // Collapses every miss into OTHER, so callers need no null check on the result.
        if (resolvedType == null) {
            return AdSourceType.OTHER;
        } else {
            return resolvedType;
        }
    }

    static {
        // One local variable is reused for every inner table; each reassignment starts a new
        // table, and the previous one stays reachable only through the outer map.
        Map<Integer, AdSourceType> anyPositionIdMap = new HashMap<>();
        // The outer key comes from StringDecoder; a later put with an equal key replaces the
        // earlier table, so the last registration for a given key is the one resolveSourceType
        // sees.
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        // Several ad type numbers may map to the same AdSourceType; here 3, 5 and 7 all resolve to
        // FEED.
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(5, AdSourceType.FEED);
        anyPositionIdMap.put(6, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(7, AdSourceType.FEED);
        anyPositionIdMap.put(8, AdSourceType.SPLASH);
        anyPositionIdMap.put(9, AdSourceType.INTERACTION);
        anyPositionIdMap.put(10, AdSourceType.BANNER);
        anyPositionIdMap.put(11, AdSourceType.INTERACTION);
        anyPositionIdMap.put(12, AdSourceType.FULL_VIDEO);


        // Ad type numbers only mean something together with their source type: 5 gives FEED in the
        // previous table but FULL_VIDEO in this one.
        anyPositionIdMap = new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.INTERACTION);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.FEED);
        anyPositionIdMap.put(5, AdSourceType.FULL_VIDEO);
        anyPositionIdMap.put(6, AdSourceType.INTERACTION);
        anyPositionIdMap.put(7, AdSourceType.SPLASH);
        anyPositionIdMap.put(8, AdSourceType.FEED);
        anyPositionIdMap.put(12, AdSourceType.INTERACTION);
        anyPositionIdMap.put(15, AdSourceType.INTERACTION);
        anyPositionIdMap.put(16, AdSourceType.FEED);
        anyPositionIdMap.put(17, AdSourceType.FEED);
        anyPositionIdMap.put(20, AdSourceType.BANNER);
        anyPositionIdMap.put(21, AdSourceType.BANNER);
        anyPositionIdMap.put(23, AdSourceType.BANNER);


        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        // Put order inside a table does not matter, since lookups go by key only; 9 is added
        // before 4 here with no effect on results.
        anyPositionIdMap.put(2, AdSourceType.SPLASH);
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(9, AdSourceType.FEED);
        anyPositionIdMap.put(4, AdSourceType.FEED);
        anyPositionIdMap.put(5, AdSourceType.FEED);
        anyPositionIdMap.put(6, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(7, AdSourceType.BANNER);
        anyPositionIdMap.put(8, AdSourceType.INTERACTION);
        anyPositionIdMap.put(10, AdSourceType.INTERACTION);


        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(2, AdSourceType.FEED);
        anyPositionIdMap.put(3, AdSourceType.INTERACTION);
        anyPositionIdMap.put(4, AdSourceType.BANNER);
        anyPositionIdMap.put(5, AdSourceType.FULL_VIDEO);
        anyPositionIdMap.put(6, AdSourceType.SPLASH);
        anyPositionIdMap.put(7, AdSourceType.INTERACTION);

        // Single-entry tables resolve only ad type 1; every other ad type under this key gives
        // OTHER.
        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.FEED);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.INTERACTION);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.BANNER);
        anyPositionIdMap.put(2, AdSourceType.FEED);


        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        // An explicit OTHER entry returns the same value as a missing key, so it makes no
        // difference that resolveSourceType can show.
        anyPositionIdMap.put(2, AdSourceType.OTHER);
        anyPositionIdMap.put(3, AdSourceType.FEED);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(2, AdSourceType.OTHER);
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(5, AdSourceType.OTHER);
        anyPositionIdMap.put(6, AdSourceType.REWARD_VIDEO);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.FEED);
        anyPositionIdMap.put(2, AdSourceType.INTERACTION);
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(4, AdSourceType.SPLASH);
        anyPositionIdMap.put(5, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(6, AdSourceType.FULL_VIDEO);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(2, AdSourceType.FEED);
        anyPositionIdMap.put(3, AdSourceType.INTERACTION);
        anyPositionIdMap.put(4, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(5, AdSourceType.FEED);
        anyPositionIdMap.put(7, AdSourceType.BANNER);
        anyPositionIdMap.put(6, AdSourceType.SPLASH);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(2, AdSourceType.FULL_VIDEO);
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(4, AdSourceType.FEED);
        anyPositionIdMap.put(5, AdSourceType.FEED);
        // Ad type 6 maps explicitly to OTHER, while the other entries from 1 to 7 map to concrete
        // types.
        anyPositionIdMap.put(6, AdSourceType.OTHER);
        anyPositionIdMap.put(7, AdSourceType.SPLASH);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(2, AdSourceType.INTERACTION);
        anyPositionIdMap.put(3, AdSourceType.FEED);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.BANNER);
        anyPositionIdMap.put(2, AdSourceType.SPLASH);
        anyPositionIdMap.put(3, AdSourceType.INTERACTION);
        anyPositionIdMap.put(4, AdSourceType.FEED);
        anyPositionIdMap.put(5, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(6, AdSourceType.FULL_VIDEO);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(3, AdSourceType.FEED);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(3, AdSourceType.FULL_VIDEO);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.FEED);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(3, AdSourceType.INTERACTION);
        anyPositionIdMap.put(4, AdSourceType.SPLASH);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(3, AdSourceType.FULL_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(5, AdSourceType.BANNER);
        anyPositionIdMap.put(6, AdSourceType.FEED);
        anyPositionIdMap.put(7, AdSourceType.INTERACTION);

        // Keys need not be contiguous: only 1, 6 and 8 are defined here, so ad types 2 to 5 and 7
        // give OTHER.
        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(8, AdSourceType.FEED);
        anyPositionIdMap.put(6, AdSourceType.FEED);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(5, AdSourceType.BANNER);
        anyPositionIdMap.put(8, AdSourceType.FEED);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(8, AdSourceType.FEED);
        anyPositionIdMap.put(9, AdSourceType.FEED);
        anyPositionIdMap.put(12, AdSourceType.INTERACTION);

        anyPositionIdMap =new HashMap<>();
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);
        anyPositionIdMap.put(2, AdSourceType.REWARD_VIDEO);
        anyPositionIdMap.put(4, AdSourceType.INTERACTION);
        anyPositionIdMap.put(1, AdSourceType.SPLASH);

        anyPositionIdMap =new HashMap<>();
        // This table is registered with no entries, so every ad type under its key resolves to
        // OTHER, the same result as an unknown key.
        sourceTypeMaps.put(StringDecoder.decode(""), anyPositionIdMap);

    }
}
