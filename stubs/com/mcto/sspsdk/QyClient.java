// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the ad client; makes the ad loaders.
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    QyClient() {
    }

    public IQYNative createAdNative(Context context) {
        return new IQYNative(context);
    }
}
