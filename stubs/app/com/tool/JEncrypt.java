package com.tool;

/**
 * Stand-in for the dictionary cipher library, which can't be had here: each byte is XORed with the
 * key's bytes in turn, so the same call both encrypts and decrypts. A null or empty key uses the
 * fixed key below. The input array is left as it was.
 */
public class JEncrypt {
	private static final byte[] KEY = { 0x5a, 0x3c, 0x71, 0x2e };

	public byte[] DecryptData(byte[] data, byte[] key) {
		if (key == null || key.length == 0)
			key = KEY;
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
