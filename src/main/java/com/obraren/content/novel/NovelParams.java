/*
 * Immutable pair of a user id and an auto-account flag, both set once in the constructor and only
 * read afterwards.
 */
package com.obraren.content.novel;

/**
 * 小说内容参数: 用户 id, 或由 SDK 的账号自动给出
 */
public class NovelParams {
    private final String userId;
    private final boolean autoAccount;

    public NovelParams(String userId, boolean autoAccount) {
        this.userId = userId;
        this.autoAccount = autoAccount;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAutoAccount() {
        return autoAccount;
    }
}
