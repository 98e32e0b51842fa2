package com.obvetro.wewise.network;

/**
 * Codes the "wewise" time token. Its algorithm is not in the code and the server ignores the
 * token, so the bytes are returned as given.
 */
public class ByteCodec {

	public static byte[] encode(byte[] data) {
		return data;
	}
}
