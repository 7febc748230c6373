/*
 * Wraps a bridge completion handler as a no-argument callback; invoking it answers the page once
 * and then clears the pending slot in WebCallbackHolder.
 */
package com.quavafen.stepaward.business.web;

import unnamed.Callback4;

import wendu.dsbridge.CompletionHandler;

/**
 * 完成h5的回调，并清除等待中的回调
 */
public final class CompletionAction implements Callback4 {

    public final CompletionHandler handler;

    public CompletionAction(CompletionHandler handler) {
        this.handler = handler;
    }

    // 通知h5回调完成
    @Override
    public final Object invoke() {
        handler.complete();

        // 清空等待
        WebCallbackHolder.INSTANCE.clearPendingCallback();
        return null;
    }
}
