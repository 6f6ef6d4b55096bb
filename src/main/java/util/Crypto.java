/*
 * Encrypts strings to bytes and back with a single AES key kept in the instance. The key is first
 * made by generateKey or rebuilt from stored bytes by setSecretKey, and crypt and decryptInString
 * then both pass through run.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffrement réversible des mots de passe (AES) : la clé secrète est gardée par le gestionnaire
 * des utilisateurs (fichier "key" du répertoire des mots de passe).
 */
public class Crypto {

	private static final String ALGORITHM = "AES";

	private SecretKey secretKey;

	public void generateKey() {
		try {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(128);
			this.secretKey = generator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] getSecretKeyInBytes() {
		// Throws NullPointerException when neither generateKey nor setSecretKey has run.
		return this.secretKey.getEncoded();
	}

	public void setSecretKey(byte[] key) {
		this.secretKey = new SecretKeySpec(key, ALGORITHM);
	}

	public byte[] crypt(String text) {
		return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
	}

	public String decryptInString(byte[] data) {
		return new String(run(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
	}

	/**
	 * A fresh Cipher per call means no cipher state is kept between calls; checked security errors
	 * become IllegalStateException.
	 */
	private byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(mode, this.secretKey);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
