// Stand-in for the Tencent GDT ad SDK (com.qq.e): the size asked for an express ad, in dp.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
