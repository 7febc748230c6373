// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the request for one ad slot (code id) of a kind.
package com.mcto.sspsdk;

public class QyAdSlot {
    private String codeId;
    private int adDuration;
    private int timeout;
    private int splashLogo;
    private boolean supportPreRequest;
    private boolean supportNegativeFeedback;
    private boolean mute;
    private int rewardVideoAdOrientation;
    private QyBannerStyle bannerStyle;

    public String getCodeId() {
        return codeId;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isSupportNegativeFeedback() {
        return supportNegativeFeedback;
    }

    public static Builder newQySplashAdSlot() {
        return new Builder();
    }

    public static Builder newQyBannerAdSlot() {
        return new Builder();
    }

    public static Builder newQyRollAdSlot() {
        return new Builder();
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static class Builder {
        private final QyAdSlot slot = new QyAdSlot();

        public Builder codeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder adDuration(int duration) {
            slot.adDuration = duration;
            return this;
        }

        public Builder timeout(int timeout) {
            slot.timeout = timeout;
            return this;
        }

        public Builder splashLogo(int logoRes) {
            slot.splashLogo = logoRes;
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            slot.supportPreRequest = support;
            return this;
        }

        public Builder supportNegativeFeedback(boolean support) {
            slot.supportNegativeFeedback = support;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            slot.bannerStyle = style;
            return this;
        }

        public Builder isMute(boolean mute) {
            slot.mute = mute;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            slot.rewardVideoAdOrientation = orientation;
            return this;
        }

        public QyAdSlot build() {
            return slot;
        }
    }
}
