// Stand-in for the MIIT OAID SDK (com.bun.miitmdid): callback with the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
