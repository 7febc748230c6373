// Stand-in for the Baidu Mobads content SDK (com.baidu.mobads.sdk.api): the options of a content feed request.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    private final CpuLpFontSize fontSize;
    private final boolean darkMode;

    private CPUAdRequest(Builder builder) {
        fontSize = builder.fontSize;
        darkMode = builder.darkMode;
    }

    public static class Builder {
        private CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;
        private boolean darkMode;

        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
