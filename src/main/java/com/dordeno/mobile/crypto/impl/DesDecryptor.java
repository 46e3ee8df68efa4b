/*
 * Decrypts hex-encoded ciphertext with DESede. The 24-character key is the seed followed by a
 * built-in secret. The algorithm, transformation and IV all come from DesKeyProvider, decoded
 * through XorDecoder. The initialised Cipher is kept in static fields and reused while the key
 * stays the same.
 */
package com.dordeno.mobile.crypto.impl;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDecryptor {

    private static String cachedKey = null;
    private static Cipher cachedCipher = null;

    public static String decrypt(String seed, String cleartext) {
        try {
            final String key = (seed == null ? "" : seed) + DesKeyProvider.getDefaultSecret();
            // A null seed counts as empty. A seed of 24 or more characters uses none of the
            // secret, while "abc" keeps the first 21 secret characters. A combined key shorter
            // than 24 throws here and ends as null.
            final String finalKey = key.substring(0, 24);

            Cipher cipher;
            // 密钥未变时复用上次的 cipher
            if (cachedKey != null && cachedKey.equals(finalKey)) {
                // Reuse works because doFinal returns the cipher to its initialised state.
                cipher = cachedCipher;
            } else {
                DESedeKeySpec dks = new DESedeKeySpec(finalKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DesKeyProvider.getAlgorithm());
                SecretKey secretKey = keyFactory.generateSecret(dks);

                cipher = Cipher.getInstance(DesKeyProvider.getTransformation());
                IvParameterSpec iv = new IvParameterSpec(DesKeyProvider.getIV().getBytes());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                // Cached only after init succeeds, so a failed setup leaves the previous key and
                // cipher pair in place.
                cachedCipher = cipher;
                cachedKey = finalKey;
            }

            byte[] bytes = AesDecryptor.hexToBytes(cleartext);
            bytes = cipher.doFinal(bytes);

            // The plaintext bytes are read as UTF-8, unlike the AES path, which uses the platform
            // charset.
            return new String(bytes, "utf-8");

        } catch (Throwable e) {
        }
        return null;
    }

    // 提供加解密所需要的钥匙等属性
    static class DesKeyProvider {
        /**
         * Each getter decodes a fixed string with XorDecoder. If decoding throws, it prints the
         * trace and returns null.
         */
        static String getDefaultSecret() {
            try {
                return XorDecoder.decode("a}}y3q`hfp`gn'x|\u007f`mlf'}");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        static String getIV() {
            try {
                return XorDecoder.decode(";99?9=;>");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        static String getTransformation() {
            try {
                return XorDecoder.decode("mlzlml&JKJ&YBJZ<Yhmm`gn");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        static String getAlgorithm() {
            try {
                return XorDecoder.decode("mlzlml");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
