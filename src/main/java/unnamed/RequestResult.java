/*
 * Holds a request's status code, message, response headers and extra data, all set once through
 * the constructor. The getters return the same map instances that were passed in, so changes that
 * callers make to those maps show through.
 */
package unnamed;

import java.util.HashMap;

/**
 * 定义请求结果
 */
public class RequestResult {

    /**
     * 请求结果状态码
     */
    private final int code;

    /**
     * 请求结果关联的消息
     */
    private final String message;

    /**
     * 与请求结果关联的响应头
     */
    private final HashMap<String, String> headers;

    /**
     * 请求结果携带的信息
     */
    private final HashMap<String, Object> extras;

    /**
     * Any argument may be null; nothing is validated or copied.
     */
    public RequestResult(int code, String message, HashMap<String, String> headers, HashMap<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.extras = extras;
    }

    /**
     * @return 与请求结果关联的数据
     */
    public HashMap<String, Object> getExtras() {
        return extras;
    }

    /**
     * @return 与请求结果关联的编码
     */
    public int getCode() {
        return code;
    }

    /**
     * @return 与请求结果关联的响应头
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return 与请求结果关联的消息
     */
    public String getMessage() {
        return message;
    }
}
