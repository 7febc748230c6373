/*
 * Supplies device identifiers to the QyCustomMade hook. It reports IMEI and Android ID as not
 * usable, yet its getters still return the Android ID from NetSeverUtils and the IMEI from
 * Machine. The OAID comes from SceneAdSdk's MdidInfo, with the superclass value used when no
 * MdidInfo is available.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.QyCustomMade;
import com.obraren.sceneadsdk.adcore.core.MdidInfo;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.device.Machine;

public final class QyDeviceInfoProvider extends QyCustomMade {

    private final Context appContext;

    public QyDeviceInfoProvider(@NonNull Context context) {
        // Keeps the application context so that holding this provider does not retain an Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean isCanUsePhoneIMEI() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneAndroidId() {
        return false;
    }

    @Override
    public String getOaid() {
        MdidInfo mdidInfo = SceneAdSdk.getMdidInfo();
        // Before SceneAdSdk has MdidInfo, the OAID falls back to the QyCustomMade default.
        if (mdidInfo == null) {
            return super.getOaid();
        }
        return mdidInfo.getOaid();
    }

    @Override
    public String getDevAndroidId() {
        return NetSeverUtils.getAndroidId(appContext);
    }

    @Override
    public String getDevImei() {
        return Machine.getIMEI(appContext);
    }
}
