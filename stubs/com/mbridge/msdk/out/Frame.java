// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): a frame of several native ads (the stand-in loads none).
package com.mbridge.msdk.out;

public class Frame {
}
