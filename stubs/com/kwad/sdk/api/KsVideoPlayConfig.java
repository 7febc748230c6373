// Stand-in for the Kuaishou ad SDK (com.kwad): how an ad's video plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public void setVideoSoundEnable(boolean enable) {
    }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
