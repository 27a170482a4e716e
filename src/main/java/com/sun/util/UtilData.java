/*
 * Holds only stateless static helpers; the two methods are inverses for every int, negatives
 * included.
 */
package com.sun.util;

/**
 * Converts between an int and the 4 bytes the index files hold, lowest byte first.
 */
public class UtilData {
	public static byte[] int2bytes(int data) {
		return new byte[] { (byte) data, (byte) (data >> 8),
				(byte) (data >> 16), (byte) (data >> 24) };
	}

	public static int bytes2int(byte[] b) {
		// Masking with 0xff stops sign extension. For example, bytes {0x01, 0x02, 0, 0} give
		// 0x0201 = 513. b must hold at least four bytes.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16
				| (b[3] & 0xff) << 24;
	}
}
