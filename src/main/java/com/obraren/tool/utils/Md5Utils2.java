/*
 * Turns byte arrays into hex text through a sixteen-entry digit table. It also digests a string
 * with the algorithm named by a decoded string and returns the digest as hex.
 */
package com.obraren.tool.utils;

import com.obraren.step_obraren.StringDecoder;

import java.security.MessageDigest;

public class Md5Utils2 {
    /**
     * Decoded at class load. The entry at index i is the digit printed for the nibble value i, so
     * its order decides the output.
     */
    private static final String[] hexDigits = {StringDecoder.decode("CQ=="), StringDecoder.decode("CA=="), StringDecoder.decode("Cw=="), StringDecoder.decode("Cg=="), StringDecoder.decode("DQ=="),
            StringDecoder.decode("DA=="), StringDecoder.decode("Dw=="), StringDecoder.decode("Dg=="), StringDecoder.decode("AQ=="), StringDecoder.decode("AA=="),
            StringDecoder.decode("WA=="), StringDecoder.decode("Ww=="), StringDecoder.decode("Wg=="), StringDecoder.decode("XQ=="), StringDecoder.decode("XA=="),
            StringDecoder.decode("Xw==")};

    /**
     * 把一个字节转换成两位十六进制字符串表示形式
     *
     * @param b 要转换的字节
     * @return 十六进制字符串表示形式
     */
    private static String byteToHex(byte b) {
        // Maps a signed byte to 0..255 before splitting it into nibbles. For example, byte -1
        // becomes 255, then d1 = 15 and d2 = 15, so both characters come from hexDigits[15].
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Output is exactly two characters per byte. An empty array gives "", and a null array throws.
     */
    public static String toHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Hashes the input's default-charset bytes. If getInstance or digest throws, the copy of the
     * input made beforehand is returned unchanged. A null input makes new String throw; the catch
     * handles it and null is returned.
     */
    public static String md5(String a) {
        String encodedPassword = null;
        try {
            encodedPassword = new String(a);
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("dHwD"));
            encodedPassword = Md5Utils2.toHex(md.digest(encodedPassword.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedPassword;
    }
}
