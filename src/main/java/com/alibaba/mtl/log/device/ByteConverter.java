/*
 * Splits an int into four big-endian bytes, so 0x01020304 becomes {1, 2, 3, 4}.
 */
package com.alibaba.mtl.log.device;

/**
 * Int to bytes for the parts of DeviceIdentity's id, most significant byte first.
 */
class ByteConverter {

    static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
