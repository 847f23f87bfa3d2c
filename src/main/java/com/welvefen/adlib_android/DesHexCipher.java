/*
 * Encrypts and decrypts strings with a DES key built from a key string, carrying ciphertext as
 * uppercase hex. encryptHex and decryptHex each call setKey first, which overwrites the static
 * secretKey; encrypt and decrypt then use whatever key was set last, returning null if none was
 * ever set. The string forms catch every failure, log it and return null, while the byte forms
 * rethrow checked exceptions unchanged.
 */
package com.welvefen.adlib_android;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
class DesHexCipher {

	/**
	 * Message for odd-length hex input; both constants are decoded in the static block.
	 */
	private static final String oddLengthMessage;
	/**
	 * Algorithm name used for both the key factory and the cipher.
	 */
	private static final String algorithm;
	/**
	 * 密钥
	 */
	static SecretKey secretKey = null;

	/**
	 * 解密
	 */
	public static final String decryptHex(String data, String key) {
		// Runs hex to bytes, then decrypt, then a String in the platform default charset; any
		// failure, including bad hex, is logged and gives null.
		setKey(key);
		try {
			byte[] enc = decrypt(fromHex(data.getBytes()));
			return new String(enc);
		} catch (Exception e) {
			AdLog.log(e.toString());
		}
		return null;
	}

	/**
	 * 设置密钥
	 */
	private static void setKey(String key) {
		// DESKeySpec takes the first 8 bytes of the key and rejects shorter keys; on failure only
		// a stack trace is printed and secretKey keeps its earlier value.
		byte[] bt = key.getBytes();
		try {
			DESKeySpec dks = new DESKeySpec(bt);
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance(algorithm);
			secretKey = keyFactory.generateSecret(dks);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加密的字节数组
	 */
	public static byte[] encrypt(byte[] data) {
		try {
			if (secretKey == null)
				return null;
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return cipher.doFinal(data);

		} catch (Exception ex) {
			// Rethrows the checked exception as is; encryptHex and decryptHex catch it.
			throw DesHexCipher.<RuntimeException>sneakyThrow(ex);
		}
	}

	/**
	 * 加密
	 */
	public static final String encryptHex(String data, String key) {
		setKey(key);
		try {
			// The plaintext is encoded in the platform default charset before encryption.
			byte[] enc = encrypt(data.getBytes());
			return toHex(enc);
		} catch (Exception e) {
			AdLog.log(e.toString());
		}
		return null;
	}

	/**
	 * 解密的字节数组
	 */
	public static byte[] decrypt(byte[] data) {
		try {
			if (secretKey == null)
				return null;
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return cipher.doFinal(data);

		} catch (Exception ex) {
			throw DesHexCipher.<RuntimeException>sneakyThrow(ex);
		}
	}

	/**
	 * 进制转换
	 */
	public static String toHex(byte bArray[]) {
		String result = "";
		String strHex;
		for (int i = 0; i < bArray.length; i++) {

			// Masks the byte to 0..255 and pads to two digits, e.g. -1 gives ff, 10 gives a and
			// then 0a; the result is uppercased, so FF and 0A.
			strHex = Integer.toHexString(0xff & bArray[i]);
			if (strHex.length() == 1)
				result += "0" + strHex;
			else
				result += strHex;
		}
		return result.toUpperCase();
	}

	/**
	 * 字节码转换
	 */
	public static byte[] fromHex(byte b[]) {
		// Each output byte needs two hex chars, so odd input is refused.
		if (b.length % 2 != 0)
			throw new IllegalArgumentException(oddLengthMessage);
		byte data[] = new byte[b.length / 2];
		for (int i = 0; i < b.length; i += 2) {
			String s1 = new String(b, i, 2);
			// A pair such as FF parses to 255 and casts to -1; a non-hex pair throws
			// NumberFormatException.
			byte byte0 = (byte) Integer.parseInt(s1, 16);
			data[i / 2] = byte0;
		}

		return data;
	}

	static {
		oddLengthMessage = unscramble( toScrambledChars("") );
		algorithm = unscramble( toScrambledChars("") );
	}

	// 原样抛出受检异常，不改变方法签名
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception leaves without being declared; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
	
	/**
	 * Flips each char in place by XOR with one of five fixed values chosen by its index mod 5,
	 * then interns the result.
	 */
	private static final String unscramble(final char[] cArr) {
		for (int i4 = 0, sLen = cArr.length; sLen > i4; i4++) {
			switch (i4 % 5) {
			case 0:
				cArr[i4] = (char) (cArr[i4] ^ 22);
				continue;
			case 1:
				cArr[i4] = (char) (cArr[i4] ^ 18);
				continue;
			case 2:
				cArr[i4] = (char) (cArr[i4] ^ 99);
				continue;
			case 3:
				cArr[i4] = (char) (cArr[i4] ^ 47);
				continue;
			default:
				cArr[i4] = (char) (cArr[i4] ^ 120);
			}
		}
		return new String(cArr).intern();
	}

	/**
	 * Copies the string's chars; for a one-char input it also XORs that char with the value
	 * unscramble uses in its default branch.
	 */
	private static final char[] toScrambledChars(final String s) {
		final char[] cArr = s.toCharArray();
		if(cArr.length < 2) {
			cArr[0] ^= 120;
		}
		return cArr;
	}
}
