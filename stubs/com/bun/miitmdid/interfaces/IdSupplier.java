// Stand-in for the MIIT OAID SDK (com.bun.miitmdid): the device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
