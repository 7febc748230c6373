// Stand-in for the Tencent GDT ad SDK (com.qq.e): the bidding result notices an ad takes.
package com.qq.e.comm.pi;

public interface IBidding {
    void sendWinNotification(int price);
}
