/*
 * Maps the current network type from NetworkUtils to a label string, one label per listed
 * constant.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.obraren.step_obraren.StringDecoder;

public class NetworkTypeHelper {

    public static String getNetworkTypeLabel(Context context) {
        // Reads the type fresh on each call, so the label reflects the connection at call time.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_ETHERNET:
                return StringDecoder.decode("");
            case NETWORK_WIFI:
                return StringDecoder.decode("");
            case NETWORK_4G:
                return StringDecoder.decode("");
            case NETWORK_3G:
                return StringDecoder.decode("");
            case NETWORK_2G:
                return StringDecoder.decode("");
            case NETWORK_UNKNOWN:
                return StringDecoder.decode("");
            case NETWORK_NO:
                return StringDecoder.decode("");
        }
        // Reached only for enum constants outside the listed cases.
        return StringDecoder.decode("");
    }
}
