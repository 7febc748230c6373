/*
 * Encrypts a string with a 16-character key using javax.crypto and returns the cipher bytes as a
 * string from CodecProvider's encoder. Any failure gives an empty string instead of an exception.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 *
 */

public class AesUtils {
    /**
     * AES算法加密
     *
     * @param key      加密密钥(16位)
     * @param waitStr  待加密的字符串
     * @return         加密结果编码后的字符串, 失败时返回空串
     */
    public static String encrypt(String key, String waitStr) {
        // A null key or a key of the wrong length prints a message and returns an empty string
        // instead of throwing.
        if (null == key) {
            System.out.print(StringDecoder.decode(""));
            return "";
        }


        // This check counts characters, while the key spec below uses the bytes that getBytes()
        // produces in the platform default charset.
        if (key.length() != 16) {
            System.out.print(StringDecoder.decode(""));
            return "";
        }


        try {
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes(), StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);// 初始化
            byte[] data = cipher.doFinal(waitStr.getBytes());
            return CodecProvider.getInstance().encoder().encodeToString(data);
        } catch (Exception e) {
            return "";
        }


    }
}
