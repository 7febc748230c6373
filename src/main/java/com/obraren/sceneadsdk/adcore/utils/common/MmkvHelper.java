/*
 * Returns the MMKV store for a config name by delegating to MMKVUtils.mmkvWithID.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.base.utils.MMKVUtils;

public class MmkvHelper {

    public static MMKV getMmkv(String configName) {
        return MMKVUtils.mmkvWithID(configName);
    }

}
