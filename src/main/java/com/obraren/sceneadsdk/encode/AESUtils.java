/*
 * Wraps AesCipherHelper with a fixed key, IV and cipher settings. encrypt logs any failure and
 * returns null, while decrypt lets the exception reach the caller, so callers must handle the two
 * paths differently.
 */
package com.obraren.sceneadsdk.encode;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * SDK 的 AES 加解密(CBC, PKCS5 填充, Base64 输出), 密钥与向量为 SDK 内置
 */
public final class AESUtils {

    /**
     * The key and IV are set once when the class loads and are passed unchanged to every call.
     */
    private static final String KEY = StringDecoder.decode("");
    private static final String IV = StringDecoder.decode("");
    private static final String CIPHER_TYPE = "AES/CBC/PKCS5Padding";
    private static final String AES_TYPE = "AES";

    private AESUtils() {
    }

    /**
     * 加密, 失败时为 null
     */
    public static String encrypt(String content) {
        try {
            return AesCipherHelper.getInstance().encrypt(content, KEY, IV, CIPHER_TYPE, AES_TYPE);
        } catch (Exception e) {
            LogUtils.loge("AESUtils", e);
            return null;
        }
    }

    public static String decrypt(String content) throws Exception {
        return AesCipherHelper.getInstance().decrypt(content, KEY, IV, CIPHER_TYPE, AES_TYPE);
    }
}
