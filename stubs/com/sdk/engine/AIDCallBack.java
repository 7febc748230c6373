// Stand-in for the risk-control engine SDK (com.sdk.engine): receives the UUID the engine worked out.
package com.sdk.engine;

public interface AIDCallBack {
    void onFinish(String uuid, @UUIDType int type);
}
