/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables filled in the static initialiser. encode converts whole 3-byte groups, then a 1- or
 * 2-byte tail. decode strips whitespace, decodes every 4-character block except the last, then
 * handles the last block separately to check padding and trim the output. decode returns null for
 * malformed input instead of throwing.
 */
package com.belvodex.util;

public final class Base64Codec {

	private static final int MAX_ASCII = 128;

	private static final int ALPHABET_SIZE = 64;
	private static final int BLOCK_BITS = 24;
	private static final int BYTE_BITS = 8;
	private static final int TWO_BYTE_BITS = 16;
	private static final int BLOCK_CHARS = 4;

	/**
	 * Selects a byte's sign bit, so encode can detect negative bytes, whose arithmetic right shift
	 * fills the high bits with ones.
	 */
	private static final int SIGN_MASK = -128;

	private static char PAD_CHAR = '=';

	/**
	 * Base64查阅表，解码时使用
	 * 不在Base64中 ＝ －１
	 */
	private static byte[] decodeTable = new byte[MAX_ASCII];
	/**
	 * Base64查阅表，编码时使用
	 */
	private static char[] encodeTable = new char[ALPHABET_SIZE];

	static {
		// initialize
		for (int i = 0; i < MAX_ASCII; i++) {
			// Every ASCII code starts at -1, meaning not in the alphabet. Only letters, digits,
			// '+' and '/' are then given the values 0 to 63.
			decodeTable[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		// init encode table
		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	/**
	 * <p>
	 * 判断指定字符是否为空白字符
	 * </p>
	 *
	 * @param ch
	 *            输入参数
	 * @return
	 */
	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}

	private static boolean isPad(char ch) {
		return (ch == PAD_CHAR);
	}

	private static boolean isBase64Char(char ch) {
		// Characters at 128 or above are rejected before the table is indexed, so the 128-entry
		// table is never overrun.
		return (ch < MAX_ASCII) && (decodeTable[ch] != -1);
	}

	/**
	 * <p>
	 * 返回Base64编码后的字符串
	 * </p>
	 *
	 * @param binArray
	 *            输入参数
	 * @return
	 */
	public static String encode(byte[] binArray) {
		String ret = null;
		if (binArray == null) {
			ret = null;
		} else if (binArray.length == 0) {
			ret = "";
		} else {
			// 算出位的个数即字节数的8倍
			int bits = binArray.length * BYTE_BITS;
			// bits % 24 is 0, 8 or 16, telling whether 0, 1 or 2 bytes follow the last full group.
			// For example, 4 bytes give 32 bits, one block and remain 8, so the output is 8
			// characters ending in two pads.
			int remain = bits % BLOCK_BITS;
			// 完整的3字节组数
			int blocks = bits / BLOCK_BITS;
			int count = 0;
			char[] chars = new char[BLOCK_CHARS * (remain != 0 ? blocks + 1 : blocks)];
			for (int i = 0, j = 0; i < blocks; i++) {
				byte byt1 = binArray[j++];
				byte byt2 = binArray[j++];
				byte byt3 = binArray[j++];
				byte low2 = (byte) (byt2 & 0x0F);
				byte low1 = (byte) (byt1 & 0x03);
				// 用算术右移代替逻辑右移，取得字节的高位
				byte msb1 = (byte) (byt1 & SIGN_MASK);
				if (msb1 == 0) {
					msb1 = (byte) (byt1 >> 2);
				} else {
					// For a negative byte the shift sign-extends, and the XOR clears the two
					// extended top bits. For example, 0x80 becomes -32 after >> 2, and XOR 0xC0
					// leaves 0x20, which is 32, the logical-shift result.
					msb1 = (byte) (byt1 >> 2 ^ 0xC0);
				}
				byte msb2 = (byte) (byt2 & SIGN_MASK);
				if (msb2 == 0) {
					msb2 = (byte) (byt2 >> 4);
				} else {
					msb2 = (byte) (byt2 >> 4 ^ 0xF0);
				}
				byte msb3 = (byte) (byt3 & SIGN_MASK);
				if (msb3 == 0) {
					msb3 = (byte) (byt3 >> 6);
				} else {
					msb3 = (byte) (byt3 >> 6 ^ 0xFC);
				}
				// The four 6-bit indices are: the high 6 bits of byte 1; the low 2 bits of byte 1
				// with the high 4 of byte 2; the low 4 of byte 2 with the high 2 of byte 3; and
				// the low 6 of byte 3. For example, bytes 0x4D 0x61 0x6E give indices 19, 22, 5
				// and 46, which is "TWFu".
				chars[count++] = encodeTable[msb1];
				chars[count++] = encodeTable[msb2 | (low1 << 4)];
				chars[count++] = encodeTable[msb3 | (low2 << 2)];
				chars[count++] = encodeTable[byt3 & 0x3F];
			}
			// One leftover byte gives two characters, with its low 2 bits moved into the top of
			// the second index, followed by two pads.
			if (remain == BYTE_BITS) {
				int j = blocks * 3;
				byte byt1 = binArray[j];
				byte low1 = (byte) (byt1 & 0x03);
				// 用算术右移代替逻辑右移，取得字节的高位
				byte msb1 = (byte) (byt1 & SIGN_MASK);
				if (msb1 == 0) {
					msb1 = (byte) (byt1 >> 2);
				} else {
					msb1 = (byte) (byt1 >> 2 ^ 0xC0);
				}
				chars[count++] = encodeTable[msb1];
				chars[count++] = encodeTable[low1 << 4];
				chars[count++] = PAD_CHAR;
				chars[count++] = PAD_CHAR;
			} else if (remain == TWO_BYTE_BITS) {
				int j = blocks * 3;
				byte byt1 = binArray[j];
				byte byt2 = binArray[j + 1];
				byte low2 = (byte) (byt2 & 0x0F);
				byte low1 = (byte) (byt1 & 0x03);
				// 用算术右移代替逻辑右移，取得字节的高位
				byte msb1 = (byte) (byt1 & SIGN_MASK);
				if (msb1 == 0) {
					msb1 = (byte) (byt1 >> 2);
				} else {
					msb1 = (byte) (byt1 >> 2 ^ 0xC0);
				}
				byte msb2 = (byte) (byt2 & SIGN_MASK);
				if (msb2 == 0) {
					msb2 = (byte) (byt2 >> 4);
				} else {
					msb2 = (byte) (byt2 >> 4 ^ 0xF0);
				}
				chars[count++] = encodeTable[msb1];
				chars[count++] = encodeTable[msb2 | (low1 << 4)];
				chars[count++] = encodeTable[low2 << 2];
				chars[count++] = PAD_CHAR;
			}
			ret = new String(chars);
		}
		return ret;
	}

	public static byte[] decode(String base64Array) {
		boolean valid;
		byte[] binArray = null;
		if (base64Array != null) {
			char[] chars = base64Array.toCharArray();
			// Whitespace is compacted out of the char copy; only the first effective characters
			// are read afterwards.
			int effective = stripWhitespace(chars);
			// A length not divisible by 4 is malformed. An empty or all-whitespace string decodes
			// to an empty array.
			if (effective % BLOCK_CHARS != 0) {
				valid = false;
			} else if (effective == 0) {
				binArray = new byte[0];
				valid = true;
			} else {
				int blocks = effective / BLOCK_CHARS;
				// Sized for full 3-byte blocks, then replaced by a shorter copy if the last block
				// carries padding.
				binArray = new byte[blocks * 3];
				valid = true;
				int count = 0;
				// Every block except the last must hold four alphabet characters; a '=' here fails
				// isBase64Char and makes the whole input invalid.
				for (int i = 0, j = 0; i < blocks - 1; i++) {
					char ch1 = chars[j++];
					if (!isBase64Char(ch1)) {
						valid = false;
						break;
					}
					char ch2 = chars[j++];
					if (!isBase64Char(ch2)) {
						valid = false;
						break;
					}
					char ch3 = chars[j++];
					if (!isBase64Char(ch3)) {
						valid = false;
						break;
					}
					char ch4 = chars[j++];
					if (!isBase64Char(ch4)) {
						valid = false;
						break;
					}
					byte index1 = decodeTable[ch1];
					byte index2 = decodeTable[ch2];
					byte index3 = decodeTable[ch3];
					byte index4 = decodeTable[ch4];
					// 拼起来为3个字节
					binArray[count++] = (byte) (index1 << 2 | index2 >> 4);
					// Shifts bind tighter than &, and & tighter than |, so this is (index2 & 0x0F)
					// << 4 combined with (index3 >> 2) & 0x0F. Indices are 0 to 63, so >> never
					// brings in sign bits.
					binArray[count++] = (byte) ((index2 & 0x0F) << 4 | index3
							>> 2 & 0x0F);
					binArray[count++] = (byte) (index3 << 6 | index4);
				}
				if (valid) {
					// Index of the first character of the last block.
					int j = blocks * BLOCK_CHARS - BLOCK_CHARS;
					char ch1 = chars[j++];
					if (!isBase64Char(ch1)) {
						valid = false;
					} else {
						char ch2 = chars[j++];
						if (!isBase64Char(ch2)) {
							valid = false;
						} else {
							byte index1 = decodeTable[ch1];
							byte index2 = decodeTable[ch2];
							char ch3 = chars[j++];
							char ch4 = chars[j++];
							if (isBase64Char(ch3) && isBase64Char(ch4)) {
								byte index3 = decodeTable[ch3];
								byte index4 = decodeTable[ch4];
								// 拼起来为3个字节
								binArray[count++] = (byte) (index1 << 2 | index2
										>> 4);
								binArray[count++] = (byte) ((index2 & 0x0F) << 4 | index3
										>> 2 & 0x0F);
								binArray[count++] = (byte) (index3 << 6 | index4);
							} else if (isPad(ch3) && isPad(ch4)) {
								// With two pads, only the top 2 bits of the second character feed
								// the single output byte, so its low 4 bits must be zero. For
								// example, "QQ==" passes (Q is 16) and gives byte 65, while "QR=="
								// fails.
								if ((index2 & 0x0F) != 0) {
									valid = false;
								} else {
									// Output shrinks by 2 bytes, keeping the (blocks - 1) * 3
									// bytes already written.
									byte[] tmpBinArray = new byte[blocks * 3 - 2];
									System.arraycopy(binArray, 0, tmpBinArray, 0,
											(blocks - 1) * 3);
									// 最后为1个字节
									tmpBinArray[count++] = (byte) (index1 << 2 | index2
											>> 4);
									binArray = tmpBinArray;
								}
							} else if (!isPad(ch3) && isPad(ch4) && isBase64Char(ch3)) {
								byte index3 = decodeTable[ch3];
								// With one pad, the low 2 bits of the third character fall outside
								// the two output bytes, so they must be zero.
								if ((index3 & 0x03) != 0) {
									valid = false;
								} else {
									byte[] tmpBinArray = new byte[blocks * 3 - 1];
									System.arraycopy(binArray, 0, tmpBinArray, 0,
											(blocks - 1) * 3);
									// 拼起来为2个字节
									tmpBinArray[count++] = (byte) (index1 << 2 | index2
											>> 4);
									tmpBinArray[count++] = (byte) ((index2 & 0x0F) << 4 | index3
											>> 2 & 0x0F);
									binArray = tmpBinArray;
								}
							} else {
								// Any other final block, such as a pad followed by an alphabet
								// character, is invalid.
								valid = false;
							}
						}
					}
				}
			}
		} else {
			// A null string returns null through the normal path, because binArray stays null.
			valid = true;
		}

		if (!valid) {
			return null;
		} else {
			return binArray;
		}
	}

	/**
	 * <p>
	 * 去除空白字符
	 * </p>
	 *
	 * @param chars
	 * @return
	 */
	private static int stripWhitespace(char[] chars) {
		// Moves non-whitespace characters to the front of the array in place and returns how many
		// were kept; a null array gives 0.
		int count = 0;
		if (chars != null) {
			int arrLen = chars.length;
			for (int i = 0; i < arrLen; i++) {
				if (!isWhitespace(chars[i])) {
					chars[count++] = chars[i];
				}
			}
		}
		return count;
	}
}
