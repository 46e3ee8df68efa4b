// Stand-in for the MSA OAID SDK's id supplier (vendor AAR, not served).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
