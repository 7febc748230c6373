// Stand-in for the Umeng share SDK (com.umeng.socialize): the share settings.
package com.umeng.socialize;

/**
 * Whether getting a platform's user info authorizes first (there is no share platform to ask).
 */
public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
