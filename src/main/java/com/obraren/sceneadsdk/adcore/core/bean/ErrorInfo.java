/*
 * Immutable pair of an error code and a message. toString joins them with a colon, so code 3 with
 * message timeout prints as 3:timeout.
 */
package com.obraren.sceneadsdk.adcore.core.bean;

/**
 * 广告展示失败的错误码与原因
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
