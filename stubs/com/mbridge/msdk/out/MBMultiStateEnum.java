// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an on/off state (here, of a close button).
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive
}
