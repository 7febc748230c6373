/*
 * Mutable holder for a WeChat user's avatar URL, nickname, openId and unionId, each a nullable
 * string with plain accessors. In WeChat, openId identifies a user within one app, while unionId
 * links the same user across one developer's apps.
 */
package com.obraren.sceneadsdk.base.wx;

/**
 * 微信用户信息
 */
public class WxUserInfo {

    private String iconUrl;
    private String nickName;
    private String openId;
    private String unionId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
