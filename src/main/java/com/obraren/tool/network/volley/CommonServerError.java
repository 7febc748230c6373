/*
 * A Volley error carrying a failed reply's status code, business error code and message to show.
 * The fields stay 0 and null until their setters run; the constructor's message goes to
 * VolleyError.
 */
package com.obraren.tool.network.volley;

import com.android.volley.VolleyError;

/**
 * 服务端返回失败结果时的错误: 状态码, 业务错误码和提示信息
 */
public class CommonServerError extends VolleyError {

    private int code;
    private int errorCode;
    private String toastMsg;

    public CommonServerError(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }
}
