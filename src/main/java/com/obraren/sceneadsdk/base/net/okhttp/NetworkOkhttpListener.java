/*
 * OkHttp EventListener that forwards each lifecycle event of a call to NetWatchUtil, keyed by the
 * request's full URL string. The factory from get() runs once per call. It creates the watch entry
 * for that URL before returning a listener bound to it, so every later event writes to an entry
 * that already exists. Calls to the same URL use the same key.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 事件监听: 把每次请求各阶段的时间点记到 {@link NetWatchUtil}(以请求地址为标识)
 */
public class NetworkOkhttpListener extends EventListener {

    /**
     * Full URL of the call, fixed when the factory created this listener.
     */
    private final String callTag;

    /**
     * Private: instances come only from the factory, which registers the watch first.
     */
    private NetworkOkhttpListener(String callTag) {
        this.callTag = callTag;
    }

    public static EventListener.Factory get() {
        // OkHttp invokes this factory once for each Call, before any event of that call.
        return call -> {
            String tag = call.request().url().toString();
            NetWatchUtil.createWatch(tag);
            return new NetworkOkhttpListener(tag);
        };
    }

    @Override
    public void callStart(Call call) {
        NetWatchUtil.saveCallStart(callTag);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        NetWatchUtil.saveDnsStart(callTag);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        NetWatchUtil.saveDnsEnd(callTag);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        NetWatchUtil.saveConnectStart(callTag);
    }

    @Override
    public void secureConnectStart(Call call) {
        NetWatchUtil.saveSecureConnectStart(callTag);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        NetWatchUtil.saveSecureConnectEnd(callTag);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        NetWatchUtil.saveConnectEnd(callTag);
    }

    @Override
    public void requestHeadersStart(Call call) {
        NetWatchUtil.saveRequestHeadersStart(callTag);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        NetWatchUtil.saveRequestHeadersEnd(callTag);
    }

    @Override
    public void requestBodyStart(Call call) {
        NetWatchUtil.saveRequestBodyStart(callTag);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveRequestBodyEnd(callTag);
    }

    @Override
    public void responseHeadersStart(Call call) {
        NetWatchUtil.saveResponseHeadersStart(callTag);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        NetWatchUtil.saveResponseHeadersEnd(callTag);
    }

    @Override
    public void responseBodyStart(Call call) {
        NetWatchUtil.saveResponseBodyStart(callTag);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveResponseBodyEnd(callTag);
    }

    @Override
    public void callEnd(Call call) {
        NetWatchUtil.saveCallEnd(callTag);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        NetWatchUtil.saveCallFail(callTag);
    }
}
