/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. hash resets
 * the four-word state and feeds the string's bytes through update, which buffers them and calls
 * transform on each full 64-byte block. finish then pads the message and appends the bit length
 * before encoding the state into digest. Arithmetic is done in long values, but only the low 32
 * bits of each word matter, since the step functions cast to int and encodeLongs writes four bytes
 * per word. All working state lives in instance fields, so one object computes one hash at a time.
 */
package com.obvetro.wewise.network;

/**
 * Useful content digest methods
 */
public class Md5Digest {
	/**
	 * Message length in bits, low word first; finish encodes it as the trailing eight bytes.
	 */
	private long count[];
	private long state[];
	/**
	 * Holds the bytes of the current partial block between update calls.
	 */
	private byte buffer[];
	private byte digest[];
	/**
	 * A 0x80 byte followed by zeros, set in the static block; finish appends a prefix of it.
	 */
	static final byte PADDING[];
	/**
	 * Overwritten by each hash call with the latest result.
	 */
	public String hexDigest;

	/**
	 * Every caller of getInstance shares one object, and each hash call rewrites its buffers.
	 */
	public static synchronized Md5Digest getInstance() {
		if (Md5Digest.instance == null)
			Md5Digest.instance = new Md5Digest();
		return Md5Digest.instance;
	}

	public Md5Digest() {
		count = new long[2];
		state = new long[4];
		buffer = new byte[64];
		digest = new byte[16];
		reset();
	}

	 public String hash(String str) {
		this.reset();
		// getBytes uses the platform default charset, so non-ASCII input is hashed as the bytes of
		// that encoding.
		this.update(str.getBytes(),str.getBytes().length);
		this.finish();
		hexDigest = "";
		// Each digest byte becomes two hex characters, giving 32 characters for 16 bytes.
		for (int i = 0; i < digest.length; i++) {
			hexDigest += new String(toHex(digest[i]));
		}
		return hexDigest;
	}

	/**
	 * Zeroes the bit count and loads the MD5 initial register values; hash calls it first so
	 * earlier input does not carry into the next digest.
	 */
	private void reset() {
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
	}

	/**
	 * XOR with all ones is bitwise NOT, so this takes the bits of l2 where l1 is set and the bits
	 * of l3 elsewhere.
	 */
	private long auxF(long l1, long l2, long l3) {
		return ((l1 & l2) | ((0xffffffffffffffffL ^ l1) & l3));
	}

	private long auxG(long l1, long l2, long l3) {
		return ((l1 & l3) | ((0xffffffffffffffffL ^ l3) & l2));
	}

	private long auxH(long l1, long l2, long l3) {
		return ((l2 ^ l3) ^ l1);
	}

	/**
	 * Computes l1 XOR (l OR NOT l2).
	 */
	private long auxI(long l, long l1, long l2) {
		return (((0xffffffffffffffffL ^ l2) | l) ^ l1);
	}

	/**
	 * One MD5 step: adds l1, the round function, message word l5 and constant l7, rotates the low
	 * 32 bits left by l6 and adds l2. For example, rotating 0x80000001 left by 1 gives 0x00000003.
	 */
	private long stepF(long l1, long l2, long l3, long l4, long l5, long l6,
			long l7) {
		int l8 = (int) ((l1 + auxF(l2, l3, l4) + l5 + l7) & 0xffffffff);
		return (l8 >>> 32 - (int) l6 | l8 << (int) l6)
				+ l2;
	}

	/**
	 * Same shape as stepF but uses auxG; stepH and stepI follow it with auxH and auxI.
	 */
	private long stepG(long l1, long l2, long l3, long l4, long l5, long l6,
			long l7) {
		int l8 = (int) ((l1 + auxG(l2, l3, l4) + l5 + l7) & 0xffffffff);
		return (l8 >>> 32 - (int) l6 | l8 << (int) l6)
				+ l2;
	}

	private long stepH(long l1, long l2, long l3, long l4, long l5, long l6,
			long l7) {
		int l8 = (int) ((l1 + auxH(l2, l3, l4) + l5 + l7) & 0xffffffff);
		return (l8 >>> 32 - (int) l6 | l8 << (int) l6)
				+ l2;
	}

	private long stepI(long l1, long l2, long l3, long l4, long l5, long l6,
			long l7) {
		int l8 = (int) ((l1 + auxI(l2, l3, l4) + l5 + l7) & 0xffffffff);
		return (l8 >>> 32 - (int) l6 | l8 << (int) l6)
				+ l2;
	}

	/**
	 * Appends i bytes. It first fills the buffered partial block and transforms it, then
	 * transforms each further full 64-byte block straight from the input and keeps the remainder
	 * in buffer. For 130 bytes on an empty buffer, bytes 0-63 and 64-127 are transformed and the
	 * last two are buffered.
	 */
	private void update(byte abyte0[], int i) {
		byte bufferCp[] = new byte[64];
		// Number of bytes already buffered, taken from the bit count modulo 512 bits.
		int idx = (int) (count[0] >>> 3 & 63L);
		if ((count[0] += i << 3) < (long) (i << 3))
			count[1]++;
		count[1] += i >>> 29;
		int partLen = 64 - idx;
		int lIndex = 0;
		if (i >= partLen) {
			copyBytes(buffer, abyte0, idx, lIndex, partLen);
			transform(buffer);
			// partLen now tracks the input offset of the next unprocessed byte.
			for (; partLen + 63 < i; partLen += 64) {
				copyBytes(bufferCp, abyte0, 0, partLen, 64);
				transform(bufferCp);
			}
			idx = 0;
			lIndex = partLen;
		}
		copyBytes(buffer, abyte0, idx, lIndex, i - lIndex);
	}

	/**
	 * Pads so that the buffered length reaches 56 modulo 64, then adds the eight length bytes to
	 * complete the last block. For 3 buffered bytes j is 53; for 60 buffered bytes j is 60, which
	 * spills into a second block.
	 */
	private void finish() {
		byte abyte0[] = new byte[8];
		// The length is captured before padding, because the padding update calls change count.
		encodeLongs(abyte0, count, 8);
		int i = (int) (count[0] >>> 3 & 63L);
		int j = i >= 56 ? 64 - i + 56 : 56 - i;
		update(PADDING, j);
		update(abyte0, 8);
		encodeLongs(digest, state, 16);
	}

	/**
	 * Copies k bytes from abyte1 starting at j into abyte0 starting at i.
	 */
	private void copyBytes(byte abyte0[], byte abyte1[], int i, int j, int k) {
		for (int l = 0; l < k; l++)
			abyte0[i + l] = abyte1[j + l];

	}

	/**
	 * Processes one 64-byte block: decodes it into 16 little-endian words, runs four rounds of 16
	 * steps with each round's own message order, shifts and constants, and adds the results into
	 * state.
	 */
	private void transform(byte abyte0[]) {
		long l = state[0];
		long l1 = state[1];
		long l2 = state[2];
		long l3 = state[3];
		long circulars[] = new long[32];
		decodeBytes(circulars, abyte0, 64);
		l = stepF(l, l1, l2, l3, circulars[0], 7L, 3614090360L);
		l3 = stepF(l3, l, l1, l2, circulars[1], 12L, 3905402710L);
		l2 = stepF(l2, l3, l, l1, circulars[2], 17L, 606105819L);
		l1 = stepF(l1, l2, l3, l, circulars[3], 22L, 3250441966L);
		l = stepF(l, l1, l2, l3, circulars[4], 7L, 4118548399L);
		l3 = stepF(l3, l, l1, l2, circulars[5], 12L, 1200080426L);
		l2 = stepF(l2, l3, l, l1, circulars[6], 17L, 2821735955L);
		l1 = stepF(l1, l2, l3, l, circulars[7], 22L, 4249261313L);
		l = stepF(l, l1, l2, l3, circulars[8], 7L, 1770035416L);
		l3 = stepF(l3, l, l1, l2, circulars[9], 12L, 2336552879L);
		l2 = stepF(l2, l3, l, l1, circulars[10], 17L, 4294925233L);
		l1 = stepF(l1, l2, l3, l, circulars[11], 22L, 2304563134L);
		l = stepF(l, l1, l2, l3, circulars[12], 7L, 1804603682L);
		l3 = stepF(l3, l, l1, l2, circulars[13], 12L, 4254626195L);
		l2 = stepF(l2, l3, l, l1, circulars[14], 17L, 2792965006L);
		l1 = stepF(l1, l2, l3, l, circulars[15], 22L, 1236535329L);

		l = stepG(l, l1, l2, l3, circulars[1], 5L, 4129170786L);
		l3 = stepG(l3, l, l1, l2, circulars[6], 9L, 3225465664L);
		l2 = stepG(l2, l3, l, l1, circulars[11], 14L, 643717713L);
		l1 = stepG(l1, l2, l3, l, circulars[0], 20L, 3921069994L);
		l = stepG(l, l1, l2, l3, circulars[5], 5L, 3593408605L);
		l3 = stepG(l3, l, l1, l2, circulars[10], 9L, 38016083L);
		l2 = stepG(l2, l3, l, l1, circulars[15], 14L, 3634488961L);
		l1 = stepG(l1, l2, l3, l, circulars[4], 20L, 3889429448L);
		l = stepG(l, l1, l2, l3, circulars[9], 5L, 568446438L);
		l3 = stepG(l3, l, l1, l2, circulars[14], 9L, 3275163606L);
		l2 = stepG(l2, l3, l, l1, circulars[3], 14L, 4107603335L);
		l1 = stepG(l1, l2, l3, l, circulars[8], 20L, 1163531501L);
		l = stepG(l, l1, l2, l3, circulars[13], 5L, 2850285829L);
		l3 = stepG(l3, l, l1, l2, circulars[2], 9L, 4243563512L);
		l2 = stepG(l2, l3, l, l1, circulars[7], 14L, 1735328473L);
		l1 = stepG(l1, l2, l3, l, circulars[12], 20L, 2368359562L);

		l = stepH(l, l1, l2, l3, circulars[5], 4L, 4294588738L);
		l3 = stepH(l3, l, l1, l2, circulars[8], 11L, 2272392833L);
		l2 = stepH(l2, l3, l, l1, circulars[11], 16L, 1839030562L);
		l1 = stepH(l1, l2, l3, l, circulars[14], 23L, 4259657740L);
		l = stepH(l, l1, l2, l3, circulars[1], 4L, 2763975236L);
		l3 = stepH(l3, l, l1, l2, circulars[4], 11L, 1272893353L);
		l2 = stepH(l2, l3, l, l1, circulars[7], 16L, 4139469664L);
		l1 = stepH(l1, l2, l3, l, circulars[10], 23L, 3200236656L);
		l = stepH(l, l1, l2, l3, circulars[13], 4L, 681279174L);
		l3 = stepH(l3, l, l1, l2, circulars[0], 11L, 3936430074L);
		l2 = stepH(l2, l3, l, l1, circulars[3], 16L, 3572445317L);
		l1 = stepH(l1, l2, l3, l, circulars[6], 23L, 76029189L);
		l = stepH(l, l1, l2, l3, circulars[9], 4L, 3654602809L);
		l3 = stepH(l3, l, l1, l2, circulars[12], 11L, 3873151461L);
		l2 = stepH(l2, l3, l, l1, circulars[15], 16L, 530742520L);
		l1 = stepH(l1, l2, l3, l, circulars[2], 23L, 3299628645L);

		l = stepI(l, l1, l2, l3, circulars[0], 6L, 4096336452L);
		l3 = stepI(l3, l, l1, l2, circulars[7], 10L, 1126891415L);
		l2 = stepI(l2, l3, l, l1, circulars[14], 15L, 2878612391L);
		l1 = stepI(l1, l2, l3, l, circulars[5], 21L, 4237533241L);
		l = stepI(l, l1, l2, l3, circulars[12], 6L, 1700485571L);
		l3 = stepI(l3, l, l1, l2, circulars[3], 10L, 2399980690L);
		l2 = stepI(l2, l3, l, l1, circulars[10], 15L, 4293915773L);
		l1 = stepI(l1, l2, l3, l, circulars[1], 21L, 2240044497L);
		l = stepI(l, l1, l2, l3, circulars[8], 6L, 1873313359L);
		l3 = stepI(l3, l, l1, l2, circulars[15], 10L, 4264355552L);
		l2 = stepI(l2, l3, l, l1, circulars[6], 15L, 2734768916L);
		l1 = stepI(l1, l2, l3, l, circulars[13], 21L, 1309151649L);
		l = stepI(l, l1, l2, l3, circulars[4], 6L, 4149444226L);
		l3 = stepI(l3, l, l1, l2, circulars[11], 10L, 3174756917L);
		l2 = stepI(l2, l3, l, l1, circulars[2], 15L, 718787259L);
		l1 = stepI(l1, l2, l3, l, circulars[9], 21L, 3951481745L);
		// Adding the results to state, rather than replacing it, chains each block into the next.
		state[0] += l;
		state[1] += l1;
		state[2] += l2;
		state[3] += l3;
	}

	/**
	 * Writes the low 32 bits of each long as four little-endian bytes; i is the byte count, so 16
	 * bytes take four longs.
	 */
	private void encodeLongs(byte abyte0[], long al[], int i) {
		int longIndex = 0;
		for (int k = 0; k < i; k += 4) {
			abyte0[k] = (byte) (al[longIndex] & 0xff);
			abyte0[k + 1] = (byte) (al[longIndex] >>> 8 & 0xff);
			abyte0[k + 2] = (byte) (al[longIndex] >>> 16 & 0xff);
			abyte0[k + 3] = (byte) (al[longIndex] >>> 24 & 0xff);
			longIndex++;
		}

	}

	/**
	 * Inverse of encodeLongs: packs each four bytes, lowest first, into one long and fills i/4
	 * entries.
	 */
	private void decodeBytes(long al[], byte abyte0[], int i) {
		int longIndex = 0;
		int k = 0;
		for (k = 0; k < i; k += 4) {
			al[longIndex] = unsigned(abyte0[k]);
			al[longIndex] |= unsigned(abyte0[k + 1]) << 8;
			al[longIndex] |= unsigned(abyte0[k + 2]) << 16;
			al[longIndex] |= unsigned(abyte0[k + 3]) << 24;
			longIndex++;
		}

	}

	/**
	 * Maps a byte to 0..255, for example -128 to 128, so the shifted values in decodeBytes carry
	 * no sign bits.
	 */
	public static long unsigned(byte byte0) {
		return byte0 >= 0 ? byte0 : byte0 & 0xff;
	}

	/**
	 * High nibble first. The sign-extended shift is masked to four bits, so -1 gives ff and 10
	 * gives 0a.
	 */
	public static String toHex(byte byte0) {
		char ac[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		char ac1[] = new char[2];
		ac1[0] = ac[byte0 >>> 4 & 0xf];
		ac1[1] = ac[byte0 & 0xf];
		return new String(ac1);
	}

	private static Md5Digest instance = null;

	static {
		PADDING = new byte[64];
		PADDING[0] = -128;
	}

}
