/*
 * Holds two static helpers. One checks whether a string is made only of digits. The other turns a
 * size into a scaled, rounded text with a suffix chosen by how many times it divides by 1024.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.math.BigDecimal;

import com.obraren.step_obraren.StringDecoder;

public class NumberUtils {

    /**
     * An empty string returns true because the loop never runs. Character.isDigit also accepts
     * Unicode digits outside the ASCII range.
     */
    public static boolean isDigits(String str) {
        if (str == null) {
            return false;
        }

        int size = str.length();
        for (int i = 0; i < size; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The size is divided by 1024 step by step until the quotient drops below 1, and the previous
     * value is printed. Example: 1536 with scale 1 gives v1 = 1.5 and v2 ≈ 0.0015, so the result
     * is "1.5" plus the second suffix. Values under 1024 are concatenated as a raw double, for
     * example "512.0", with no rounding.
     */
    public static String formatSize(double size, int scale) {
        String strSizePost;
        double v1 = (size / 1024);
        if (v1 < 1) {
            strSizePost = size + StringDecoder.decode("");
        } else {
            double v2 = (v1 / 1024);
            if (v2 < 1) {
                // Double.toString gives BigDecimal the short decimal form of the value, and
                // HALF_UP rounds 1.25 at scale 1 to 1.3.
                strSizePost = new BigDecimal(Double.toString(v1)).
                        setScale(scale, BigDecimal.ROUND_HALF_UP).
                        toPlainString() + StringDecoder.decode("");
            } else {
                double v3 = (v2 / 1024);
                if (v3 < 1) {
                    strSizePost = new BigDecimal(Double.toString(v2)).
                            setScale(scale, BigDecimal.ROUND_HALF_UP).
                            toPlainString() + StringDecoder.decode("");
                } else {
                    double v4 = (v3 / 1024);
                    if (v4 < 1) {
                        strSizePost = new BigDecimal(Double.toString(v3)).
                                setScale(scale, BigDecimal.ROUND_HALF_UP).
                                toPlainString() + StringDecoder.decode("");
                    } else {
                        strSizePost = new BigDecimal(v4).
                                setScale(scale, BigDecimal.ROUND_HALF_UP).
                                toPlainString() + StringDecoder.decode("");
                    }
                }

            }
        }
        return strSizePost;
    }

}
