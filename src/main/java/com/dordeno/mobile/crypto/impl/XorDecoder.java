/*
 * XORs each platform-charset byte with 9, so applying it twice gives back the input, e.g. 0x41
 * becomes 0x48 and back.
 */
package com.dordeno.mobile.crypto.impl;

public class XorDecoder {
    /**
     * 一个异或解密函数
     * @param crypted 加密串
     * @return 解密之后的内容
     */
    public static String decode(String crypted) throws Exception {
        byte[] bytes = crypted.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 9);
        }
        return new String(bytes);
    }
}
