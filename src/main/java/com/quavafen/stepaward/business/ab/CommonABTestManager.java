/*
 * Reads an experiment's stored group value from the default MMKV store under "common_ab_" plus the
 * id; for example, id 12 reads "common_ab_12", and a missing value gives "".
 */
package com.quavafen.stepaward.business.ab;

import com.tencent.mmkv.MMKV;

/**
 * 通用 AB 实验：按实验 id 取本地保存的分组值
 */
public class CommonABTestManager {

    private static final String KEY_PREFIX = "common_ab_";

    public static String getAbValue(int id) {
        String value = MMKV.defaultMMKV().decodeString(KEY_PREFIX + id, "");
        return value == null ? "" : value;
    }
}
