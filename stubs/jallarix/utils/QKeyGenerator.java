// Stand-in for the video engine's key helper of the same name: getPrivateKey reads a Base64 PKCS#8 RSA key: called members only, no native code.
package jallarix.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class QKeyGenerator {
    public static PrivateKey getPrivateKey(String key) throws GeneralSecurityException {
        byte[] encoded = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }
}
