/*
 * Stores wall-clock timestamps from System.currentTimeMillis for the phases of one HTTP call, plus
 * a separately stored request value. Each save method writes the current time under a fixed phase
 * key. The LinkedHashMap keeps keys in the order they were first inserted, so reading the map
 * gives the phases in the order they were first recorded. Saving the same phase again overwrites
 * its time but keeps its original position. For example, two connect attempts leave one
 * "connectStart" entry holding the later time.
 */
package com.obraren.sceneadsdk.base.net.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次 OkHttp 请求各阶段的时间点(毫秒)
 */
public class NetWatchBean {

    /**
     * Stored exactly as passed to saveRequestRd and kept apart from the phase map.
     */
    private long requestRd;
    /**
     * Maps phase name to epoch milliseconds. A key is present only if its save method was called.
     */
    private final Map<String, Long> times = new LinkedHashMap<>();

    public void saveRequestRd(long rd) {
        this.requestRd = rd;
    }

    public void saveCallStart() {
        times.put("callStart", System.currentTimeMillis());
    }

    /**
     * "callEnd" and "callFail" are separate keys, so a record shows which way the call finished.
     */
    public void saveCallEnd() {
        times.put("callEnd", System.currentTimeMillis());
    }

    public void saveCallFail() {
        times.put("callFail", System.currentTimeMillis());
    }

    public void saveDnsStart() {
        times.put("dnsStart", System.currentTimeMillis());
    }

    public void saveDnsEnd() {
        times.put("dnsEnd", System.currentTimeMillis());
    }

    public void saveConnectStart() {
        times.put("connectStart", System.currentTimeMillis());
    }

    public void saveConnectEnd() {
        times.put("connectEnd", System.currentTimeMillis());
    }

    public void saveSecureConnectStart() {
        times.put("secureConnectStart", System.currentTimeMillis());
    }

    public void saveSecureConnectEnd() {
        times.put("secureConnectEnd", System.currentTimeMillis());
    }

    public void saveRequestHeadersStart() {
        times.put("requestHeadersStart", System.currentTimeMillis());
    }

    public void saveRequestHeadersEnd() {
        times.put("requestHeadersEnd", System.currentTimeMillis());
    }

    public void saveRequestBodyStart() {
        times.put("requestBodyStart", System.currentTimeMillis());
    }

    public void saveRequestBodyEnd() {
        times.put("requestBodyEnd", System.currentTimeMillis());
    }

    public void saveResponseHeadersStart() {
        times.put("responseHeadersStart", System.currentTimeMillis());
    }

    public void saveResponseHeadersEnd() {
        times.put("responseHeadersEnd", System.currentTimeMillis());
    }

    public void saveResponseBodyStart() {
        times.put("responseBodyStart", System.currentTimeMillis());
    }

    public void saveResponseBodyEnd() {
        times.put("responseBodyEnd", System.currentTimeMillis());
    }
}
