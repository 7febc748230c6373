package com.obraren.sceneadsdk.encode;

import android.text.TextUtils;
import android.util.Base64;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AesCipherHelper {

    private static AesCipherHelper mInstance;

    private AesCipherHelper(){

    }

    public static AesCipherHelper getInstance(){
        if (mInstance == null){
            mInstance = new AesCipherHelper();
        }

        return mInstance;
    }

    public String encrypt(String content, String key, String iv, String cipherType, String aesType) throws Exception {
        if (TextUtils.isEmpty(content)){
            return "";
        }

        Cipher cipher = Cipher.getInstance(cipherType);
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, aesType);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

        byte[] doFinal = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8.name()));

        return new String(Base64.encode(doFinal, Base64.NO_WRAP), StandardCharsets.UTF_8.name()).trim();
    }

    public String decrypt(String content, String key, String iv, String cipherType, String aesType) throws Exception {
        if (TextUtils.isEmpty(content)){
            return "";
        }

        try {
            byte[] raw = key.getBytes(StringDecoder.decode(""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, aesType);
            Cipher cipher = Cipher.getInstance(cipherType);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);


            byte[] doFinal = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));

            return new String(doFinal, StandardCharsets.UTF_8.name());
        } catch (Exception e){
            //解密异常上报
            IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
            if (service != null){
                try {
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(""), e.getMessage());
                    json.put(StringDecoder.decode(""), content);
                    service.trackError(json);
                } catch (JSONException je){
                }
            }
        }
        return null;
    }
}
