/*
 * Routes a decryption request to the AES, DES or RSA decryptor by algorithm name and returns that
 * decryptor's plaintext.
 */
package com.dordeno.mobile.crypto;

import com.dordeno.mobile.crypto.impl.AesDecryptor;
import com.dordeno.mobile.crypto.impl.DesDecryptor;
import com.dordeno.mobile.crypto.impl.RsaDecryptor;

public class AlgorithmDecryptor {

    /**
     * 解密，根据指定的算法，解密内容。
     * @param algorithm 解密算法。 AES, DES, RSA 3种
     * @param secret 解密种子密钥
     * @param content 待解密密文串
     * @return  解密之后的明文串
     */
    public static String decrypt(String algorithm, String secret, String content) {
        // Names match exactly and case-sensitively, so "aes" or a null algorithm falls through to
        // null.
        if ("AES".equals(algorithm)) {
            return AesDecryptor.decrypt(secret, content);
        } else if ("DES".equals(algorithm)) {
            return DesDecryptor.decrypt(secret, content);
        } else if ("RSA".equals(algorithm)) {
            return RsaDecryptor.decrypt(secret, content);
        }
        return null;
    }
}
