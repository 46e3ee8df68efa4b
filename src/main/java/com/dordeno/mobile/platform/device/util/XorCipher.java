/*
 * Scrambles strings by XOR-ing each byte with the fixed key 0x09. encrypt takes the UTF-8 bytes,
 * decrypt takes the platform default charset's bytes, and both build the result string with the
 * default charset. Because the key leaves the top bit of each byte unchanged, ASCII text stays
 * ASCII, and for such text decrypt(encrypt(s)) returns s.
 */
package com.dordeno.mobile.platform.device.util;

import com.velnonex.trace.Tracer;

public class XorCipher {
    public XorCipher() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(XorCipher.class, "<init>", "()V", currentTimeMillis);
    }

    static public String encrypt(String str) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        byte[] byteArray = null;
        // Naming the charset raises a checked exception, which the throws clause passes on; a null
        // str fails here with NullPointerException.
        byteArray = str.getBytes("UTF-8");

        for (int i = 0; i < byteArray.length; i++) {
            //逐字节与密钥0x09进行按位异或运算
            byteArray[i] = (byte) (byteArray[i] ^ 0x09);
        }
        String result = new String(byteArray);
        Tracer.record(XorCipher.class, "encrypt", "(LString;)LString;", currentTimeMillis);
        return result;
    }

    static public String decrypt(String str) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        byte[] byteArray = null;
        byteArray = str.getBytes();
        for (int i = 0; i < byteArray.length; i++) {
            // The same key as encrypt; XOR is its own inverse, so this loop undoes encrypt byte
            // for byte.
            byteArray[i] = (byte) (byteArray[i] ^ 0x09);
        }
        String result = new String(byteArray);
        Tracer.record(XorCipher.class, "decrypt", "(LString;)LString;", currentTimeMillis);
        return result;
    }
}
