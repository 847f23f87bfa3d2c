/*
 * Converts between bytes and standard Base64 text using the 64-character alphabet in charSet;
 * encode adds a newline after every 72 input bytes and pads with '=', and decode strips those
 * newlines and rebuilds bytes from 6-bit groups.
 */
package com.selrorio.ad;

/**
 * <p/>
 * <br>功能：类<code>BASE64Encoder</code>实现BASE64编码
 *
 */
public class BASE64Encoder {

	static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static byte[] encodeData = new byte[64];

	static {
		for (int i = 0; i < 64; i++) {
			encodeData[i] = (byte) charSet.charAt(i);
		}
	}

	private BASE64Encoder() {
	}

	/**
	 * The line breaks that encode adds are dropped first. Decoding stops at the first character
	 * outside charSet, such as '='. Length example: "QUJD" gives 3 bytes and "QUI=" gives 3 - 1 = 2.
	 */
	public static byte[] decode(String s) {
		s = s.replace("\n", "");
		int padding = 0;
		if (s.endsWith("="))
			padding++;
		if (s.endsWith("=="))
			padding++;

		byte result[] = new byte[((s.length() + 3) / 4) * 3 - padding];

		int pos = 0;
		// Phases 1 and 2 write the next partial byte ahead of time, so padded input overruns the
		// array: for "QUI=" index 2 fills result[1], then writes result[2], which throws and ends
		// the loop with both bytes already set.
		try {
			for (int index = 0; index < s.length(); index++) {
				int value = charSet.indexOf(s.charAt(index));
				if (value == -1)
					break;
				int phase = index % 4;
				switch (phase) {
				case 0:
					result[pos] = (byte) (value << 2);
					break;
				case 1:
					result[pos++] |= (byte) (value >> 4 & 3);
					result[pos] = (byte) (value << 4);
					break;
				case 2:
					result[pos++] |= (byte) (value >> 2 & 15);
					result[pos] = (byte) (value << 6);
					break;
				case 3:
					result[pos++] |= (byte) (value & 63);
					break;
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return result;
	}

	public static String encode(String s) {
		return encode(s.getBytes());
	}

	public static String encode(byte data[]) {
		return encode(data, 0, data.length);
	}

	public static String encode(byte data[], int offset, int length) {
		// Four characters per started group of three bytes plus one newline per 72 bytes: 72 bytes
		// give 24 * 4 + 1 = 97.
		byte output[] = new byte[((length + 2) / 3) * 4 + length / 72];
		int end = length + offset;
		int outPos = 0;
		int phase = 0;
		byte previous = 0;
		int lineLength = 0;
		for (int pos = offset; pos < end;) {
			byte current = data[pos];
			int value = current;
			switch (++phase) {
			case 1:
				// The byte is sign-extended into value, so each index is masked to 0..63.
				output[outPos++] = encodeData[value >> 2 & 63];
				break;
			case 2:
				output[outPos++] = encodeData[previous << 4 & 48 | value >> 4 & 15];
				break;
			case 3:
				output[outPos++] = encodeData[previous << 2 & 60 | value >> 6 & 3];
				output[outPos++] = encodeData[value & 63];
				phase = 0;
				break;
			}
			previous = current;
			lineLength++;
			// a line break after every 72 input bytes
			if (lineLength >= 72) {
				output[outPos++] = 10;
				lineLength = 0;
			}
			pos++;
		}

		// pad the last group with '='
		switch (phase) {
		// One leftover byte yields two characters and "==": byte 65 gives index 16 twice, so "A"
		// encodes to "QQ==".
		case 1:
			output[outPos++] = encodeData[previous << 4 & 48];
			output[outPos++] = 61;
			output[outPos++] = 61;
			break;
		case 2:
			output[outPos++] = encodeData[previous << 2 & 60];
			output[outPos++] = 61;
			break;
		}
		return new String(output);
	}
}
