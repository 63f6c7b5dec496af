package com.lge.lgworld.lib.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text for the user ID, password and e-mail kept in LGPreference and for the "...aes"
 * parameters exchanged with the server. AES/CBC/PKCS5Padding with the MD5 of the package name as
 * key; the result is Base64 (no line breaks) of the 16-byte IV followed by the cipher text, so it
 * can be stored in preferences and sent in a query string.
 */
public class AES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static SecretKeySpec getKey() throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest("com.lge.lgworld".getBytes("UTF-8")), "AES");
	}

	/**
	 * Returns null when the text cannot be encrypted.
	 */
	public static String EncryptAES(String a_sText) {
		try {
			byte[] aIv = new byte[16];
			new SecureRandom().nextBytes(aIv);
			Cipher oCipher = Cipher.getInstance(TRANSFORMATION);
			oCipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(aIv));
			byte[] aCipherText = oCipher.doFinal(a_sText.getBytes("UTF-8"));
			byte[] aResult = new byte[aIv.length + aCipherText.length];
			System.arraycopy(aIv, 0, aResult, 0, aIv.length);
			System.arraycopy(aCipherText, 0, aResult, aIv.length, aCipherText.length);
			return Base64.encodeToString(aResult, Base64.NO_WRAP);
		} catch (Exception e) {
			DebugPrint.printError("LG_WORLD", "EncryptAES : " + e.toString());
			return null;
		}
	}

	/**
	 * Returns null when the text is not one that EncryptAES made; LGPreference relies on that.
	 */
	public static String DecryptAES(String a_sText) {
		try {
			byte[] aData = Base64.decode(a_sText, Base64.NO_WRAP);
			Cipher oCipher = Cipher.getInstance(TRANSFORMATION);
			oCipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(aData, 0, 16));
			return new String(oCipher.doFinal(aData, 16, aData.length - 16), "UTF-8");
		} catch (Exception e) {
			DebugPrint.printError("LG_WORLD", "DecryptAES : " + e.toString());
			return null;
		}
	}
}
