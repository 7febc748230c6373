// Stand-in for the Kuaishou ad SDK (com.kwad): how an ad's video plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private boolean landscape;
    private boolean videoSoundEnable = true;

    public boolean isShowLandscape() {
        return landscape;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public void setVideoSoundEnable(boolean enable) {
        this.videoSoundEnable = enable;
    }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            config.landscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
