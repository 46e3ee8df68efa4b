/*
 * Decrypts with RSA, using the private key that QKeyGenerator returns for the given string.
 */
package com.dordeno.mobile.crypto.impl;

import javax.crypto.Cipher;

import jallarix.utils.QKeyGenerator;

public class RsaDecryptor {

    public static String decrypt(String privateKey, String cleartext) {
        // The string's platform-charset bytes go straight to the cipher, with no hex or other
        // decoding.
        byte[] decryptBytes = decryptBytes(privateKey, cleartext.getBytes());
        return decryptBytes == null ?  null : new String(decryptBytes);
    }

    public static byte[] decryptBytes(String privateKey, byte[] cleartext) {
        if (cleartext == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            // 解密时，指定privatePars
            cipher.init(Cipher.DECRYPT_MODE, QKeyGenerator.getPrivateKey(privateKey));
            byte[] result = cipher.doFinal(cleartext);
            // An empty result is reported as null, the same as any exception.
            if (result != null && result.length != 0) {
                return result;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }


}
