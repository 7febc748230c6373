// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads): the parameters of an ad request.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
