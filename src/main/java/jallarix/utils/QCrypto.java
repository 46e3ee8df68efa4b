/*
 * Encrypts a string into bytes, and decrypts such bytes back into a string, with AES in ECB mode
 * and PKCS5 padding. The key string's UTF-8 bytes are used directly as the AES key. Both methods
 * build a new Cipher on each call and keep no state.
 */
package jallarix.utils;

import com.velnonex.trace.Tracer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Provide the crypto functons</p>
 */
public class QCrypto {
	
	/**
	 * <p>Private constructor</p>
	 */
	private QCrypto() {
		long currentTimeMillis = System.currentTimeMillis();
		Tracer.trace(QCrypto.class, "<init>", "()V", currentTimeMillis);
	}
	
	/**
	 * <p>AES encrypt</p>
	 * 
	 * <p>This functino could encrypt the input text using one key.</p>
	 * 
	 * @param [in] txt - input clear text.
	 * @param [in] key - input key.
	 * @return encrypted buffer
	 */
	public static byte[] aesEncrypt(String txt, String key) throws Exception {
		long currentTimeMillis = System.currentTimeMillis();
		// A missing argument gives null instead of an exception.
		if (txt == null || key == null) {
			Tracer.trace(QCrypto.class, "aesEncrypt", "(LString;LString;)[B", currentTimeMillis);
			return null;
		}
		
		Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
		
		// The key must be 16, 24 or 32 UTF-8 bytes, or init throws an InvalidKeyException to the
		// caller.
		SecretKeySpec ks = new SecretKeySpec(key.getBytes("utf-8"), "AES");
		
		ci.init(Cipher.ENCRYPT_MODE, ks);
		
		// PKCS5 padding rounds the output up to the next multiple of 16 bytes. For example, 5
		// bytes of text give 16 bytes, and 16 bytes give 32.
		byte[] bb = ci.doFinal(txt.getBytes("utf-8"));
		Tracer.trace(QCrypto.class, "aesEncrypt", "(LString;LString;)[B", currentTimeMillis);
		return bb;
	}
	
	/**
	 * <p>AES decrypt</p>
	 * 
	 * <p>This function could decrypt the input text using one key.</p>
	 * 
	 * @param [in] ctxt - input encrypted text.
	 * @param [in] key - input key.
	 * @return text, null for error
	 */
	public static String aesDecrypt(byte[] ctxt, String key) throws Exception {
		long currentTimeMillis = System.currentTimeMillis();
		if (ctxt == null || key == null) {
			Tracer.trace(QCrypto.class, "aesDecrypt", "([BLString;)LString;", currentTimeMillis);
			return null;
		}
		
		Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
		
		SecretKeySpec ks = new SecretKeySpec(key.getBytes("utf-8"), "AES");
		
		ci.init(Cipher.DECRYPT_MODE, ks);
		
		// Input whose length is not a multiple of 16, or whose padding does not check out, makes
		// doFinal throw. Nothing is caught here.
		byte[] bb = ci.doFinal(ctxt);
		
		String text = new String(bb, "utf-8");
		Tracer.trace(QCrypto.class, "aesDecrypt", "([BLString;)LString;", currentTimeMillis);
		return text;
	}
}
