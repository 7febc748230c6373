// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the SDK's entry point.
package com.mcto.sspsdk;

public final class QySdk {
    private static final QyClient CLIENT = new QyClient();

    private QySdk() {
    }

    public static QyClient getAdClient() {
        return CLIENT;
    }
}
