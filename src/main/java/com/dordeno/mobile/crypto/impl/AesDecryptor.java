/*
 * Decrypts hex-encoded AES ciphertext with a key derived from a seed string. The seed bytes feed a
 * SHA1PRNG that drives a 128-bit KeyGenerator, and the hex is turned into bytes. The decrypted
 * bytes are decoded with the platform charset. Every failure ends as null.
 */
package com.dordeno.mobile.crypto.impl;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String decrypt(String seed, String cleartext) {
        try {
            byte[] rawKey = getRawKey(seed.getBytes());
            // If getRawKey returns null, SecretKeySpec throws; if decryptBytes returns null, new
            // String throws. Both are caught here and give null.
            byte[] result = decryptBytes(rawKey, hexToBytes(cleartext));
            return new String(result);
        } catch (Throwable e) {
            return null;
        }
    }


    private static byte[] getRawKey(byte[] seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            sr.setSeed(seed);
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            return skey.getEncoded();
        } catch (Throwable e) {
            return null;
        }
    }


    private static byte[] decryptBytes(byte[] keyBytes, byte[] encrypted) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            // Only the algorithm name is given, so mode and padding are the provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Throwable e) {
            return null;
        }
    }

    public static byte[] hexToBytes(String str) {
        // Two characters make one byte, e.g. "0aff" gives {0x0a, -1}. An odd final character is
        // ignored, and non-hex input throws NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }
}
