// Stand-in for the MSA OAID SDK's id callback (vendor AAR, not served).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier idSupplier);
}
