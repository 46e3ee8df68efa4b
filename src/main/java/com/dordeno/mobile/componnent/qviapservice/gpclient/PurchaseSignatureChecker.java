/*
 * Verifies a purchase signature with the JDK crypto API: the Base64 key is decoded into an X.509
 * RSA public key, which is then checked against the signed data.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Play purchase's signature (SHA1withRSA) against the app's Base64 public key.
 */
final class PurchaseSignatureChecker {

    static boolean verify(String base64PublicKey, String signedData, String signature) {
        // Any empty input fails at once, so a missing key, data or signature always returns false.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Malformed Base64, a bad key or an unsupported algorithm all end here as a plain
            // false, the same result as a signature that does not match.
            return false;
        }
    }
}
