/*
 * Collects a method code, a URL and parameters through chained calls. It then packs them into a
 * RequestResult and sends that through the RequestManager singleton with the caller's response
 * handler. Each call to findByName or get overwrites the method and URL, while parameters
 * accumulate across calls.
 */
package unnamed;

import com.obraren.tool.network.core.RequestManager;
import com.obraren.tool.network.response.IResponse;

import java.util.HashMap;

public class DefaultRequestBuilder implements Provider, RequestBuilder {
    private HashMap<String, String> headers;
    private int method;
    private HashMap<String, Object> params;
    private String url;

    // 设置请求方式及url;
    private void setMethodAndUrl(int method, String url) {
        this.method = method;
        this.url = url;
    }

    @Override
    public RequestBuilder findByName(String str) {
        // Method code 2 here and 1 in get are the values RequestResult receives for the two kinds
        // of request.
        setMethodAndUrl(2, str);
        return this;
    }

    @Override
    public RequestBuilder get(String str) {
        setMethodAndUrl(1, str);
        return this;
    }

    @Override
    public RequestBuilder addParam(String key, Object obj) {
        // The map is created lazily, so a request built without parameters passes null params to
        // RequestResult. A repeated key replaces its earlier value.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, obj);
        return this;
    }

    @Override
    public <T> NetworkResult execute(IResponse<T> response) {
        RequestResult requestSpec = new RequestResult(this.method, this.url, this.headers, this.params);
        RequestManager requestManager = RequestManager.getInstance();
        return requestManager.send(requestSpec, response);
    }
}
