// Stand-in for the Tencent GDT ad SDK (com.qq.e): how an ad's video plays.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
