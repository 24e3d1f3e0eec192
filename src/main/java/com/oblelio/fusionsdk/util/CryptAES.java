package com.oblelio.fusionsdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128/ECB/PKCS5Padding with the MD5 digest of the key string as the key, base64 cipher text. */
public class CryptAES {

	/** The UTF-8 plain text of base64 cipher text, or null when it cannot be decrypted. */
	public static String AES_Decrypt(String key, String data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			JyLog.e("AES_Decrypt " + e.getMessage(), e);
			return null;
		}
	}
}
