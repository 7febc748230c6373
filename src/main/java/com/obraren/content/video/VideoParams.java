/*
 * Immutable video-loading settings, assembled through a Builder keyed by content id. The private
 * constructor copies every builder field, so one Builder can produce several instances, and later
 * setter calls never change one already built. ContentSdk reads the content id to configure the
 * page and needs a non-null listener; without one the load request is dropped with no callback.
 */
package com.obraren.content.video;

/**
 * 视频内容加载参数
 */
public class VideoParams {
    private final String contentId;
    private final VideoListener listener;
    private final boolean bottomVisibility;
    private final boolean playVisibility;
    private final boolean titleVisibility;
    private final boolean closeVisibility;
    /**
     * Kept as a plain int, with no unit conversion or range check here.
     */
    private final int detailAdBottomOffset;
    private final boolean detailCloseVisibility;

    private VideoParams(Builder builder) {
        contentId = builder.contentId;
        listener = builder.listener;
        bottomVisibility = builder.bottomVisibility;
        playVisibility = builder.playVisibility;
        titleVisibility = builder.titleVisibility;
        closeVisibility = builder.closeVisibility;
        detailAdBottomOffset = builder.detailAdBottomOffset;
        detailCloseVisibility = builder.detailCloseVisibility;
    }

    public static Builder newBuilder(String contentId) {
        return new Builder(contentId);
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Null when the builder's listener() was never called, in which case ContentSdk.load returns
     * without loading.
     */
    public VideoListener getListener() {
        return listener;
    }

    public static final class Builder {
        private final String contentId;
        private VideoListener listener;
        /**
         * Every visibility flag defaults to false and the offset to 0 unless its setter is called.
         * Each setter returns the same Builder for chaining.
         */
        private boolean bottomVisibility;
        private boolean playVisibility;
        private boolean titleVisibility;
        private boolean closeVisibility;
        private int detailAdBottomOffset;
        private boolean detailCloseVisibility;

        private Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder listener(VideoListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder bottomVisibility(boolean visibility) {
            this.bottomVisibility = visibility;
            return this;
        }

        public Builder playVisibility(boolean visibility) {
            this.playVisibility = visibility;
            return this;
        }

        public Builder titleVisibility(boolean visibility) {
            this.titleVisibility = visibility;
            return this;
        }

        public Builder closeVisibility(boolean visibility) {
            this.closeVisibility = visibility;
            return this;
        }

        public Builder detailAdBottomOffset(int offset) {
            this.detailAdBottomOffset = offset;
            return this;
        }

        public Builder detailCloseVisibility(boolean visibility) {
            this.detailCloseVisibility = visibility;
            return this;
        }

        public VideoParams build() {
            return new VideoParams(this);
        }
    }
}
