/*
 * Keeps one AES-256 key in a password-protected key store file in the app's private storage,
 * creating and saving it on first use. getSecretKey checks for the file, then either loads the
 * entry through loadKeyStore or generates and saves a new key. The store password and the IV are
 * both hashed from the device ID, so they come out the same for the same ID. Every method reads
 * the static context, so setContext must run before any other call.
 */
package com.lge.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * It is responsible for handling secure key manipulations.
 * 
 */
class SecureKeyStore {
	/**
	 * Set only through setContext, and dereferenced by every other method.
	 */
	private static Context context;
	/**
	 * Assigned only when a key is generated; keys loaded from the file do not fill it.
	 */
	private static SecretKey secretKey = null;
	/**
	 * Cached after the first getIv call, so a later change of device ID does not affect it.
	 */
	private static IvParameterSpec iv = null;

	private static KeyStore loadKeyStore(FileInputStream fstream) throws IOException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(fstream, getKeyStorePassword());
		return keyStore;
	}

	public static SecretKey getSecretKey() throws IOException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableEntryException, CertificateException {
		FileInputStream fis = null;
		try {
			// Opened only to test whether the file exists. loadSecretKey opens it again, and this
			// handle is closed in the finally block.
			fis = context.openFileInput(getKeyStoreFileName());
			return loadSecretKey();
		} catch (FileNotFoundException fnfError) {
			return generateSecretKey();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	protected static void setContext(Context context) {
		SecureKeyStore.context = context;
	}

	private static void saveSecretKey(SecretKey secretKey) throws IOException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		// Loading with a null stream gives an empty key store, so the saved file holds only this
		// one entry.
		KeyStore keyStore = loadKeyStore(null);
		keyStore.setEntry("secretKeyAlias", new KeyStore.SecretKeyEntry(secretKey), new KeyStore.PasswordProtection(
				getKeyStorePassword()));

		// MODE_PRIVATE overwrites any existing file.
		FileOutputStream fstream = context.openFileOutput(getKeyStoreFileName(), Context.MODE_PRIVATE);
		keyStore.store(fstream, getKeyStorePassword());
		fstream.close();
	}

	public static IvParameterSpec getIv() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		if (iv == null)
			generateIv();

		return iv;
	}

	private static SecretKey generateSecretKey() throws IOException, KeyStoreException, NoSuchAlgorithmException,
			CertificateException {
		SecureRandom random = new SecureRandom();
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		// Produces a 256-bit key from a fresh SecureRandom.
		generator.init(256, random);
		secretKey = generator.generateKey();

		saveSecretKey(secretKey);
		return secretKey;
	}

	/**
	 * Builds the IV from the MD5 of the device ID.
	 */
	private static IvParameterSpec generateIv() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to DeviceInfo when the telephony manager reports no device ID.
		String sourceId = mngr.getDeviceId() != null ? mngr.getDeviceId() : DeviceInfo.getDeviceId(context);
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		// MD5 gives 16 bytes, which matches the AES block size that the IV must have.
		byte[] digest = messageDigest.digest(sourceId.getBytes("UTF-8"));

		iv = new IvParameterSpec(digest);

		return iv;
	}

	/**
	 * Derives the key store password from the SHA-256 of the device ID.
	 */
	private static char[] getKeyStorePassword() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String sourceId = mngr.getDeviceId() != null ? mngr.getDeviceId() : DeviceInfo.getDeviceId(context);
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		byte[] digest = messageDigest.digest(sourceId.getBytes("UTF-8"));

		// The 32 SHA-256 bytes are decoded as UTF-8 text to form the password. A different device
		// ID yields a different password, so an existing file would not load with it.
		return new String(digest, "UTF-8").toCharArray();
	}

	private static String getKeyStoreFileName() {
		int uid = context.getApplicationInfo().uid;
		// For example, uid 10057 gives "10057_USERSKEY", so the file name depends on the app's
		// uid.
		return Integer.valueOf(uid).toString() + "_USERSKEY";
	}

	private static SecretKey loadSecretKey() throws IOException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableEntryException, CertificateException {

		FileInputStream fis = context.openFileInput(getKeyStoreFileName());
		KeyStore keyStore;
		try {
			keyStore = loadKeyStore(fis);
		} finally {
			fis.close();
		}

		KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry("secretKeyAlias",
				new KeyStore.PasswordProtection(getKeyStorePassword()));
		// If the file lacks the entry, a new key is generated and saved over the file.
		if (entry == null)
			return generateSecretKey();

		return entry.getSecretKey();
	}

}
