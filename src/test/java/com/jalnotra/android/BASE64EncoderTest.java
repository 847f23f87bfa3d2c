/*
 * Checks that each of two BASE64Encoder classes decodes its own output back to the input bytes:
 * one in this package and one in com.selrorio.ad.
 */
package com.jalnotra.android;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class BASE64EncoderTest {
	@Test
	public void decodeReadsBackWhatEncodeWroteAcrossItsLineBreak() {
		// 73 bytes: encode breaks the line after the first 72.
		byte[] data = new byte[73];
		Arrays.fill(data, (byte) 'a');
		assertArrayEquals(data, BASE64Encoder.decode(BASE64Encoder.encode(data)));
		assertArrayEquals(data, com.selrorio.ad.BASE64Encoder.decode(com.selrorio.ad.BASE64Encoder.encode(data)));
	}
}
