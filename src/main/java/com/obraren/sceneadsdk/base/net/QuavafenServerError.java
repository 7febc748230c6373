/*
 * Volley error for a business-level failure. The request class fills in the server's result code
 * and message, and getMessage prefers that message, falling back to VolleyError's own.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.VolleyError;

/**
 * 服务端返回的业务错误(结果码不是成功码)
 */
public class QuavafenServerError extends VolleyError {

    private int errorCode;
    private String message;

    public QuavafenServerError() {
        super();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
