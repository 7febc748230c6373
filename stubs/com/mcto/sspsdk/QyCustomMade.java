// Stand-in for the iQiyi SSP ad SDK (com.mcto.sspsdk): the device details the app lets the SDK use; by default none.
package com.mcto.sspsdk;

public class QyCustomMade {
    public boolean isCanUsePhoneIMEI() {
        return false;
    }

    public boolean isCanUsePhoneAndroidId() {
        return false;
    }

    public String getDevImei() {
        return "";
    }

    public String getDevAndroidId() {
        return "";
    }

    public String getOaid() {
        return "";
    }
}
