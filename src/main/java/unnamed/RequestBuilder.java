/*
 * Chainable request builder: addParam returns the builder, and execute runs the request with a
 * response handler.
 */
package unnamed;

import com.obraren.tool.network.response.IResponse;

public interface RequestBuilder {
    RequestBuilder addParam(String key, Object value);
    <T> NetworkResult execute(IResponse<T> response);
}
