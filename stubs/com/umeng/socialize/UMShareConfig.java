// Stand-in for the Umeng share SDK (com.umeng.socialize): the share settings.
package com.umeng.socialize;

/**
 * Whether getting a platform's user info authorizes first.
 */
public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
