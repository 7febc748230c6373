/*
 * Fetches the OAID through the MIIT device-id SDK and reports to an AppIdsUpdater. getDeviceIds
 * initialises the SDK with this object as its listener and sends a nonzero init code straight to
 * OnError. OnSupport then delivers either the OAID or ERROR_EMPTY.
 */
package com.obraren.sceneadsdk.base.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 移动安全联盟(MIIT)OAID 查询
 */
public class MiitHelper implements IIdentifierListener {

    /** OAID 为空 */
    public static final int ERROR_EMPTY = -1;

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        int code;
        try {
            // Any Throwable from initialisation is mapped to ERROR_EMPTY, so the listener still
            // hears of the failure.
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            code = ERROR_EMPTY;
        }
        if (code != 0 && listener != null) {
            listener.OnError(code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (listener == null) {
            return;
        }
        // An unsupported device, a null supplier and a null or empty OAID all end in
        // OnError(ERROR_EMPTY).
        String oaid = supplier != null && isSupport ? supplier.getOAID() : null;
        if (oaid == null || oaid.isEmpty()) {
            listener.OnError(ERROR_EMPTY);
        } else {
            listener.OnOAIDAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {

        void OnOAIDAvalid(String oaid);

        void OnError(int errorCode);
    }
}
