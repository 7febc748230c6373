/*
 * Provides AES-style encryption helpers through a lazily created singleton, returning ciphertext
 * as hex or Base64 text. The cipher transformation, key algorithm and the default key and IV all
 * come from StringDecoder. Both encrypt paths build the key and IV from the raw bytes of the given
 * strings. `encrypt` is a shortcut that applies fixed decoded key and IV values to
 * `encryptToBase64`.
 */
package com.obraren.tool.utils;

import android.util.Base64;

import com.obraren.step_obraren.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Created on the first call to getInstance and reused after that; the object has no state of
     * its own.
     */
    private static AesCrypto instance;

    private AesCrypto() {

    }

    public static AesCrypto getInstance() {
        if (instance == null) {
            instance = new AesCrypto();
        }
        return instance;
    }

    // 加密后转成16进制的String
    public String encryptToHex(String value, String charset, String key, String IV) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        // The key and IV bytes use the platform default charset; the charset parameter applies
        // only to the plaintext. The byte lengths must be ones the cipher accepts, or init throws.
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec =
                new SecretKeySpec(raw, StringDecoder.decode(""));
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // Each ciphertext byte becomes two characters, so 16 bytes of output give a 32-character
        // string.
        return Md5Utils2.toHex(cipher.doFinal(value.getBytes(charset)));
    }

    public String encryptToBase64(String value, String charset, String key, String IV) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec =
                new SecretKeySpec(raw, StringDecoder.decode(""));
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] bytes = cipher.doFinal(value.getBytes(charset));
        // NO_WRAP keeps the Base64 output on a single line, with no inserted line breaks.
        String base64Str = new String(Base64.encode(bytes, Base64.NO_WRAP), charset);
        return base64Str.trim();
    }


    public String encrypt(String value, String charset) throws Exception {
        return encryptToBase64(value, charset, StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
