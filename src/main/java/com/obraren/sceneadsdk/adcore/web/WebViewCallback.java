package com.obraren.sceneadsdk.adcore.web;

/**
 * web页面回调
 *
 */

public interface WebViewCallback {

    /**
     * 页面加载完成
     */
    void onComplete();

    /**
     * 加载进度
     */
    void onProgressChanged(int progress);

    /**
     * 加载网址改变
     *
     * @param url
     */
    void onUrlChanged(String url);

    /**
     * web title
     *
     * @param title 标题
     */
    void onReceivedTitle(String title);
}
