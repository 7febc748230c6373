// Stand-in for the risk-control engine SDK (com.sdk.engine): the device ids the app hands the engine.
package com.sdk.engine;

public interface IDParams {
    String getOaid();
}
