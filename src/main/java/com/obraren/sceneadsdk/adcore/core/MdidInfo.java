/*
 * Plain holder for three device identifiers, cdid, OAID and device id, each starting as null and
 * set or read through its own accessor pair.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 设备标识: 数盟 cdid、OAID、设备 id
 */
public class MdidInfo {

    private String cdid;
    private String oaid;
    private String deviceid;

    public String getCdid() {
        return cdid;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
