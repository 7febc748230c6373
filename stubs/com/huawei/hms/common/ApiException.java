// Stand-in for Huawei HMS Core (com.huawei.hms): the error of an HMS call.
package com.huawei.hms.common;

/** Carries the HMS status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
