// Stand-in for the Tencent GDT ad SDK (com.qq.e): the user and data a reward is verified for on the server.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private final ServerSideVerificationOptions options = new ServerSideVerificationOptions();

        public Builder setUserId(String userId) {
            options.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return options;
        }
    }
}
