/*
 * Encrypts and decrypts byte ranges with AES in CBC mode with PKCS5 padding, taking key and IV
 * from SecureKeyStore after handing it the Context in the constructor. Each call builds and
 * initializes its own Cipher, and any failure is logged and turned into a null result.
 */
package com.lge.auth;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

class AesCipher
{
	private static final String TAG = "b";
	private Cipher cipher;

	public AesCipher( Context context )
	{
		SecureKeyStore.setContext( context );
		
		try
		{
			this.cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
		}
		catch ( Exception e )
		{
			EmpLog.logError( TAG , e.getMessage() + " exception is thrown" );
		}
	}
	
	private byte[] crypt( byte[] input, int offset, int length, int mode )
	{
		try
		{
			SecretKey secretKey   = SecureKeyStore.getSecretKey();
			IvParameterSpec iv    = SecureKeyStore.getIv();
			Cipher cipher         = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
			cipher.init( mode , secretKey , iv );
			return cipher.doFinal( input , offset , length );
		}
		catch ( Exception e )
		{
			// Callers get null instead of an exception, so they must check the result.
			EmpLog.logError( TAG , e.getMessage() + " exception is thrown" );
			return null;
		}
	}
	
	public byte[] encrypt( byte[] input )
	{
		// A null input throws NullPointerException here, before crypt's catch can see it.
		return crypt( input , 0 , input.length , Cipher.ENCRYPT_MODE );
	}
	
	public byte[] encrypt( byte[] input, int offset, int length )
	{
		return crypt( input , offset , length , Cipher.ENCRYPT_MODE );
	}

	public byte[] decrypt( byte[] input )
	{
		return decrypt( input , 0 , input.length );
	}
	
	public byte[] decrypt( byte[] input, int offset, int length )
	{
		return crypt( input , offset , length , Cipher.DECRYPT_MODE );
	}
}
