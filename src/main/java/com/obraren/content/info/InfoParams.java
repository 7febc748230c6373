/*
 * Immutable news-loading settings, built through a Builder that needs only the content id. The
 * constructor copies every builder field, so later builder calls never change an already built
 * instance. InfoLoader reads these values when it sets up each request, and it hands the channel
 * list to the listener.
 */
package com.obraren.content.info;

/**
 * 资讯加载参数
 */
public class InfoParams {
    private final String contentId;
    private final int pageSize;
    private final int requestTimeout;
    private final boolean darkMode;
    private final InfoTextSize textSize;
    private final InfoListener listener;

    private InfoParams(Builder builder) {
        contentId = builder.contentId;
        pageSize = builder.pageSize;
        requestTimeout = builder.requestTimeout;
        darkMode = builder.darkMode;
        textSize = builder.textSize;
        listener = builder.listener;
    }

    public static Builder newBuilder(String contentId) {
        return new Builder(contentId);
    }

    public String getContentId() {
        return contentId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public InfoTextSize getTextSize() {
        return textSize;
    }

    public InfoListener getListener() {
        return listener;
    }

    public static class Builder {
        private final String contentId;
        /**
         * Defaults used when the setters are not called: 10 items per page, and a timeout of 10 *
         * 1000 = 10000 that is handed unchanged to setRequestTimeoutMillis.
         */
        private int pageSize = 10;
        private int requestTimeout = 10 * 1000;
        private boolean darkMode;
        /**
         * NORMAL maps to the library's REGULAR font size. Passing null through textSize() also
         * ends up as REGULAR.
         */
        private InfoTextSize textSize = InfoTextSize.NORMAL;
        /**
         * If left null, InfoLoader.start reports nothing.
         */
        private InfoListener listener;

        private Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder requestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        public Builder darkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public Builder textSize(InfoTextSize textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder listener(InfoListener listener) {
            this.listener = listener;
            return this;
        }

        public InfoParams build() {
            return new InfoParams(this);
        }
    }
}
