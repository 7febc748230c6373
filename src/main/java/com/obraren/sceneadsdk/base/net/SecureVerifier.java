/*
 * Signs a JSON payload in place by adding two fields: an AES-encrypted AK from the scene ad module
 * service, and an upper-case hex MAC computed with the service's SK over a string built from the
 * payload's own fields. SecureVerifyAdHead is the entry point. The encrypted AK is cached in a
 * volatile static after the first success, while the MAC is recomputed on every call. If either
 * value comes out empty, the payload is left unchanged.
 */
package com.obraren.sceneadsdk.base.net;

import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.step_obraren.StringDecoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureVerifier {

    private static final String KEY_AK = StringDecoder.decode("");
    private static final String KEY_SK = StringDecoder.decode("");
    private static final String MAC_NAME = StringDecoder.decode("");
    private static final String ENCODING = StringDecoder.decode("");

    /**
     * Holds the cached AES-encrypted AK. It stays null until an encryption succeeds, so an empty
     * AK or a failed encryption is tried again on the next call.
     */
    private static volatile String aesAk;

    /**
     * Keys a Mac with the key's bytes in ENCODING, runs it over the message's bytes, and returns
     * the result as upper-case hex, two digits per byte.
     */
    private static String HmacSHA1Encrypt(String encryptKey, String Message) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        SecretKeySpec secretKey = new SecretKeySpec(data, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(secretKey);
        byte[] text = Message.getBytes(ENCODING);

        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(text)) {
            // The operator & binds tighter than |, so a byte becomes 0x100 to 0x1FF and always
            // gives three hex digits; substring(1, 3) then keeps a leading zero. For example, 0x0A
            // gives "10a" and then "0a", and -1 gives "1ff" and then "ff".
            String hex = Integer.toHexString(b & 0xFF | 0x100);
            sb.append(hex.substring(1, 3));
        }
        String signature = sb.toString();
        return signature.toUpperCase();
    }


    /**
     * 加固ad数据，并插入头部中
     */
    public static void SecureVerifyAdHead(JSONObject jsonObject) {
        String ak = getAesAk();
        String sk = getEncryptData(jsonObject);
        // The two fields are written only together. A missing AK or signature means neither field
        // is added.
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            return;
        }
        try {
            jsonObject.put(KEY_AK, ak);
            jsonObject.put(KEY_SK, sk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取加密后的ak
     */
    private static String getAesAk() {
        if (aesAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = getAk();
                try {
                    // An empty AK leaves the cache null. An encryption exception is printed and
                    // also leaves the cache as it was.
                    aesAk = !TextUtils.isEmpty(ak) ? AESUtils.encrypt(ak) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return aesAk;
    }

    private static String getAk() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    /**
     * 获取加密后的sk
     */
    private static String getEncryptData(JSONObject jsonObject) {
        // Without an SK there is no signature, which makes SecureVerifyAdHead skip both fields.
        String key = getSk();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String Message = getSignData(jsonObject);
        String encryptData = null;
        try {
            // Returns null if the Mac throws, for example when ENCODING or MAC_NAME is not
            // supported.
            encryptData = HmacSHA1Encrypt(key, Message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * 拼接sk信息
     */
    private static String getSignData(JSONObject jsonObject) {
        // The uid comes from a plain field first. Only when that is empty is a second field read
        // and AES-decrypted. If decryption throws, the still-encrypted value is used in the
        // signature.
        String uid = jsonObject.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(uid)) { //回退到AES加密的字段
            if (jsonObject.has(StringDecoder.decode(""))) {
                uid = jsonObject.optString(StringDecoder.decode(""));
                try {
                    uid = AESUtils.decrypt(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Joins decoded separators with one string field, the uid and one long field. Missing
        // fields add "" and 0, because optString and optLong return those defaults.
        String sign = StringDecoder.decode("") + jsonObject.optString(StringDecoder.decode("")) + StringDecoder.decode("") + uid
                + StringDecoder.decode("") + jsonObject.optLong(StringDecoder.decode(""));
        return sign;
    }


    private static String getSk() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }

}
