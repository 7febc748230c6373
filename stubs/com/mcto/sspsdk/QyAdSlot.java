// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the request for one ad slot (code id) of a kind.
package com.mcto.sspsdk;

public class QyAdSlot {
    private String codeId;
    private boolean supportNegativeFeedback;

    public String getCodeId() {
        return codeId;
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
            return this;
        }

        public Builder timeout(int timeout) {
            return this;
        }

        public Builder splashLogo(int logoRes) {
            return this;
        }

        public Builder supportPreRequest(boolean support) {
            return this;
        }

        public Builder supportNegativeFeedback(boolean support) {
            slot.supportNegativeFeedback = support;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle style) {
            return this;
        }

        public Builder isMute(boolean mute) {
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            return this;
        }

        public QyAdSlot build() {
            return slot;
        }
    }
}
