/*
 * Gives the same AES helpers as Crypto, but encrypt1 and decrypt1 use a fixed key instead of a
 * shared one. encrypt1 returns Base64 text and decrypt1 reverses it. encrypt1 swallows its
 * failures, while decrypt1 lets them propagate.
 */
package com.tellatro.registrations;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class Encrypt {
	/**
	 * The fixed raw key bytes for encrypt1 and decrypt1; being final, no caller can replace them.
	 */
	private static final byte[] keyBytes = "ADBSJHJS12547896".getBytes();

	private static final String ALGORITHM = "AES";
	/**
	 * Base64-encodes the ciphertext so the result can travel as text. Every exception is caught
	 * here.
	 */
	public static String encrypt1(String valueToEnc) {

		try {
			Key key = getSecretKey();

			Cipher cipher = Cipher.getInstance(ALGORITHM);

			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encValue = cipher.doFinal(valueToEnc.getBytes());
			byte[] encryptedByteValue = new Base64().encode(encValue);
			String encryptedValue = new String(encryptedByteValue);
			return encryptedValue;
		} catch (InvalidKeyException | NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		// on failure the input is returned unchanged
		return valueToEnc;
	}
	/**
	 * Base64-decodes, then decrypts with the fixed key. Input not produced by encrypt1 with this
	 * key fails with an exception, such as BadPaddingException, thrown to the caller.
	 */
	public static String decrypt1(String encryptedValue) throws Exception {
		byte[] enctVal = encryptedValue.getBytes();
		byte[] decordedValue = new Base64().decode(enctVal);

		Key key = getSecretKey();

		Cipher cipher = Cipher.getInstance(ALGORITHM);

		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decryptedVal = cipher.doFinal(decordedValue);
		return new String(decryptedVal);
	}

	private static Key getSecretKey() throws Exception {
		Key key = new SecretKeySpec(keyBytes, ALGORITHM);
		return key;
	}
	
	/**
	 * Returns raw ciphertext bytes from the hex key, or null when a caught exception occurs.
	 */
	protected byte[] encrypt(String pass)  {

		/* The key must be a 256-bit key and encoded in hex. */
		final String key = "6a6b663472346c38736873346569727538346234333534376635333962353666";
		byte[] ciphertext = null;

		try {
			byte[] keyBytes = Hex.decodeHex(key.toCharArray());
			SecretKey keySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");

			aes.init(Cipher.ENCRYPT_MODE, keySpec);
			ciphertext = aes.doFinal(pass.getBytes());

		} catch (NoSuchAlgorithmException e) {

		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (DecoderException e) {
		}
		return ciphertext;
	}

	/**
	 * Returns the decoded text, or null when any of the caught exceptions occurs.
	 */
	protected String decrypt(String enc)  {
		/* The key must be a 256-bit key and encoded in hex. */

		String cleartext = null;

		try {
			final String key = "6a6b663472346c38736873346569727538346234333534376635333962353666";
			byte[] keyBytes = Hex.decodeHex(key.toCharArray());
			SecretKey keySpec = new SecretKeySpec(keyBytes, "AES/ECB/PKCS5Padding");

			Cipher aes = Cipher.getInstance("AES");

			aes.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] encryptedBytes = enc.getBytes();
			cleartext = new String(aes.doFinal(encryptedBytes));
		} catch (NoSuchAlgorithmException e) {
		} catch (DecoderException e) {
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return cleartext;
	}
}
