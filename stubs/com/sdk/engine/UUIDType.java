// Stand-in for the risk-control engine SDK (com.sdk.engine): the kinds of UUID the engine gives.
package com.sdk.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UUIDType {
    /** Made on this device, for this app install. */
    int LOCAL = 1;
    /** Derived from the device's OAID. */
    int OAID = 2;
}
