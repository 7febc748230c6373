/*
 * Converts strings to and from URL-safe, unwrapped Base64 over UTF-8 bytes, and signs JSON or body
 * text with a lowercase hex SHA-1 digest. Every public method returns null for null input.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 请求体与响应体的编码(URL 安全的 Base64), 以及请求签名
 */
public final class EncodeUtils {

    /**
     * URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks; decode must
     * use the same flags to read what encode writes.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private EncodeUtils() {
    }

    public static String encode(String content) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String content) {
        if (content == null) {
            return null;
        }
        // trim strips surrounding whitespace, such as a trailing newline, before decoding;
        // Base64.decode throws IllegalArgumentException on bad input, and it is not caught here.
        return new String(Base64.decode(content.trim(), FLAGS), StandardCharsets.UTF_8);
    }

    public static String encodeJson(JSONObject json) {
        return json == null ? null : encode(json.toString());
    }

    /**
     * 请求头的签名: 内容的 SHA-1
     */
    public static String sign(JSONObject json) {
        return json == null ? null : sha1(json.toString());
    }

    /**
     * 请求体的签名: 内容的 SHA-1
     */
    public static String signRequestBody(String body) {
        return body == null ? null : sha1(body);
    }

    private static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first; masking with 0xF drops the
                // sign, so byte -1 (0xFF) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returning null here means sign and signRequestBody can give null even for non-null
            // input.
            return null;
        }
    }
}
