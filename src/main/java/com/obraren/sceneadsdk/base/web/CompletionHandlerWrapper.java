/*
 * Holds a DSBridge CompletionHandler and passes the first result to it. It then clears the field,
 * so later calls do nothing and the handler is no longer referenced.
 */
package com.obraren.sceneadsdk.base.web;

import wendu.dsbridge.CompletionHandler;

/**
 * 包装网页 JS 调用的 CompletionHandler，只回一次结果
 */
public class CompletionHandlerWrapper {

    private CompletionHandler<String> mHandler;

    public CompletionHandlerWrapper(CompletionHandler<String> handler) {
        mHandler = handler;
    }

    public void complete(String result) {
        if (mHandler != null) {
            mHandler.complete(result);
            mHandler = null;
        }
    }
}
