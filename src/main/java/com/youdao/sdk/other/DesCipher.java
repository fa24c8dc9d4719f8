/*
 * Encrypts bytes with DES in CBC mode with PKCS5 padding, using one key string for both the secret
 * key and the IV. The String overload encodes the text with the platform default charset and
 * delegates to the byte overload.
 */
package com.youdao.sdk.other;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class DesCipher {

	public static byte[] encrypt(String key, String enString) throws Exception {
		return encrypt(key, enString.getBytes());
	}

	// the key bytes also serve as the CBC initialization vector
	public static byte[] encrypt(String key, byte[] bytes) throws Exception {
		try {
			// DESKeySpec takes the first eight key bytes and rejects a shorter key.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(key.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
}
