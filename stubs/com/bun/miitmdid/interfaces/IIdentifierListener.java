// Stand-in for the MSA OAID SDK (com.bun.miitmdid): this device has no vendor id service, so it answers unsupported with empty ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
