/*
 * Runs a javax.crypto Cipher over a string and returns the output as one line of Base64. The
 * transformation name, the key algorithm name, a default key and a default IV all come from
 * StringDecoder. The default key and IV are decoded once when the class loads, and decryptDefault
 * passes them into decrypt. Callers reach the methods through a lazily created shared instance.
 */
package com.quavafen.stepaward.business.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.obraren.step_obraren.StringDecoder;

public class AesDecryptor
{
    private static String key;
    private static String iv;
    private static AesDecryptor instance;

    static {
        key = StringDecoder.decode("");
        iv = StringDecoder.decode("");
        instance = null;
    }

    private AesDecryptor() {
    }

    public static AesDecryptor getInstance() {
        if (instance == null) {
            instance = new AesDecryptor();
        }
        return instance;
    }

    // Runs the cipher in encrypt mode (1) and encodes the resulting bytes.
    public String decrypt(String data, String charset, String aesKey, String aesIv) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        // Key and IV bytes use the platform default charset, but the data uses the given charset.
        // The key length must suit the chosen algorithm, or init throws.
        byte[] keyBytes = aesKey.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
        IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes());
        cipher.init(1, secretKey, ivSpec);
        byte[] encrypted = cipher.doFinal(data.getBytes(charset));
        // NO_WRAP leaves no line breaks in the Base64 text.
        return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
    }

    public String decryptDefault(String data, String charset) throws Exception {
        return decrypt(data, charset, AesDecryptor.key, AesDecryptor.iv);
    }
}
