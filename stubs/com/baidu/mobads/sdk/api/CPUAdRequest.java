// Stand-in for the Baidu Mobads content SDK (com.baidu.mobads.sdk.api): the options of a content feed request.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {

    public static class Builder {

        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
