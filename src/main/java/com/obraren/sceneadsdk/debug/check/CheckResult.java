/*
 * Holds one report entry; code stays Integer.MIN_VALUE unless a coded result sets it.
 */
package com.obraren.sceneadsdk.debug.check;

public class CheckResult {

    public String label;
    public int code = Integer.MIN_VALUE;
    public String value;
}
