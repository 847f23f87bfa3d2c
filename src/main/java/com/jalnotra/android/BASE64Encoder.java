package com.jalnotra.android;

public class BASE64Encoder {

	private BASE64Encoder() {
	};

	// 编码表的字节形式
	static byte[] encodeData;

	static String charSet;
	static {
		charSet = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
		encodeData = new byte[64];
		for (int i = 0; i < 64; i++)
			encodeData[i] = (byte) charSet.charAt(i);
	}

	// 把一个BASE64编码过的字符串解码并转换成原文
	public static byte[] decode(String DecodingStr) {
		// Output size: "QUJD" gives (4+3)/4*3-0 = 3 bytes; "QQ==" gives 7/4*3-2 = 1 byte.
		// The line breaks that encode adds are dropped first, so they count neither here nor below.
		DecodingStr = DecodingStr.replace("\n", "");
		int padding = 0;
		if (DecodingStr.endsWith("="))
			padding++;
		if (DecodingStr.endsWith("=="))
			padding++;
		int DecodingStrLen = DecodingStr.length();
		byte[] temp = new byte[(DecodingStrLen + 3) / 4 * 3 - padding];
		// BASE64编码有这么一个特征，3个字节编码成4个字节。decode过程就是4变3的过程
		int pDec = 0;
		int i = 0;
		try {
			while (i < DecodingStr.length()) {

				// Decoding stops at the first character outside the table, such as '='. Bytes not
				// yet filled stay zero.
				int cc = charSet.indexOf(DecodingStr.charAt(i));
				if (cc == -1) // 这里在编码表中没找到就说明就是编码也无实际意义
					return temp;
				switch (i % 4) {
				case 0: // 这里把编码字符的6位放到当前字节的高6位
					// Case 0 sets the high six bits, and the next character ORs in the rest, so
					// this must assign rather than OR.
					temp[pDec] = (byte) (cc << 2);
					break;
				case 1: // 这里要把编码字符的前2位拿到。
					temp[pDec++] |= (byte) ((cc >> 4) & 3);
					// 前2位拿到之后，变成了一个完整的字节，pDec已经后移
					temp[pDec] = (byte) (cc << 4); // 这里把剩下的4位拿到。

					break;
				case 2:
					temp[pDec++] |= (byte) ((cc >> 2) & 15);
					temp[pDec] = (byte) (cc << 6);
					break;
				case 3:
					temp[pDec++] |= (byte) (cc & 63);
					break;
				}
				i++;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return temp;
	}

	public static String encode(String OriginalStr) {
		return encode(OriginalStr.getBytes());
	}

	public static String encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	public static String encode(byte[] data, int offset, int length) {
		// For 5 bytes, (5+2)/3*4 = 8 characters plus 5/72 = 0 newlines.
		byte[] temp = new byte[(length + 2) / 3 * 4 + length / 72];
		// 编码的理论是3个字节编码成4个字节，+2是为了向上取整，/72是为了计入换行符
		int end = length + offset;

		int lineLength = 0;
		int i = offset;
		int cc = 0, phase = 0;
		// 上一个原文字节
		int prev = 0;
		int np = 0;
		while (i < end) {

			cc = 0xFF & data[i];

			phase++;
			// phase is the position within a 3-byte group, and prev carries the earlier byte's unused
			// low bits into the next character.
			switch (phase) {
			case 1: // 在编码字节中，把原文中的第一个字节的前6位拿到
				temp[np++] = encodeData[(cc >> 2) & 0x3F];
				break;
			case 2: // 这里从原文第一个字节拿到第7,8位，
				// 需要从原文的第二个字节拿到第1-4位
				temp[np++] = encodeData[((prev << 4) & 0x30 | (cc >> 4 & 0xF))];
				break;
			case 3: // 这里把原文第二个字节的后4位和第三个字节的前2位拿到
				temp[np++] = encodeData[((prev << 2) & 0x3C | cc >> 6 & 0x03)];
				temp[np++] = encodeData[cc & 0x3F]; // 这里把剩下的最后6位拿到
				phase = 0;
				break;
			default:
			}

			i++;
			prev = cc;
			// 每处理72个原文字节就要换行
			if (++lineLength >= 72) {

				temp[np++] = 10;
				lineLength = 0;
			}

		}

		// 为没满的加上padded ie. =
		switch (phase) {
		// One byte is left over, so two characters and "==" are written.
		case 1:

			temp[np++] = (encodeData[(cc << 4) & 0x30]);
			temp[np++] = '=';
			temp[np++] = '=';
			break;
		case 2:
			temp[np++] = encodeData[(cc << 2) & 0x3C];
			temp[np++] = '=';
		default:
		}
		return new String(temp);
	}
}
