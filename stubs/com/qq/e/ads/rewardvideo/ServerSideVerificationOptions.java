// Stand-in for the Tencent GDT ad SDK (com.qq.e): the user and data a reward is verified for on the server.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private String userId;
    private String customData;

    public String getUserId() {
        return userId;
    }

    public String getCustomData() {
        return customData;
    }

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            options.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
