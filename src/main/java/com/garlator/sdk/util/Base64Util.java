/*
 * Converts bytes to and from standard Base64 text with '=' padding, using two tables filled once
 * by the static block: ENCODE_TABLE maps a 6-bit value to its character, and DECODE_TABLE maps an
 * ASCII code back to its value, or to -1 outside the alphabet. encode turns each 3-byte group into
 * four characters and pads a 1- or 2-byte tail. decode drops whitespace and returns null rather
 * than throwing on any malformed text.
 */
package com.garlator.sdk.util;

@SuppressWarnings("unused")
public final class Base64Util
{
	 private static char PAD_CHAR = '=';
	 private static byte[] DECODE_TABLE = new byte[128];
	 private static char[] ENCODE_TABLE = new char[64];
	 
	 static 
	 {
		 int c;
		 // Every code starts at -1, so '=', whitespace and other symbols fail isBase64Char.
		 // DECODE_TABLE is indexed by char, so isBase64Char checks that the value is below 128
		 // before looking it up.
		 for (c = 0; c < 128; c++) 
		 {
			 Base64Util.DECODE_TABLE[c] = -1;
		 }
		 for (c = 65; c <= 90; c++) 
		 {
			 Base64Util.DECODE_TABLE[c] = (byte) (c - 65);
		 }
		 for (c = 97; c <= 122; c++) 
		 {
			 Base64Util.DECODE_TABLE[c] = (byte) (26 + c - 97);
		 }
		 for (c = 48; c <= 57; c++) 
		 {
			 Base64Util.DECODE_TABLE[c] = (byte) (52 + c - 48);
		 }
		 Base64Util.DECODE_TABLE['+'] = 62;
		 Base64Util.DECODE_TABLE['/'] = 63;
		 
		 // Built as the inverse of DECODE_TABLE, so DECODE_TABLE[ENCODE_TABLE[v]] == v for each v
		 // from 0 to 63.
		 for (int i = 0; i <= 25; i++) 
		 {
			 Base64Util.ENCODE_TABLE[i] = (char) ('A' + i);
		 }
		 for (int i = 26, j = 0; i <= 51; i++, j++) 
		 {
			 Base64Util.ENCODE_TABLE[i] = (char) ('a' + j);
		 }
		 for (int i = 52, j = 0; i <= 61; i++, j++) 
		 {
			 Base64Util.ENCODE_TABLE[i] = (char) ('0' + j);
		 }
		 Base64Util.ENCODE_TABLE[62] = '+';
		 Base64Util.ENCODE_TABLE[63] = '/';
	 }
	 
	 private static boolean isWhiteSpace(final char charV) 
	 {
		 return (charV == ' ' || charV == '\r' || charV == '\n' || charV == '\t');
	 }
	 
	 private static boolean isPadChar(final char charV) 
	 {
		 return (charV == Base64Util.PAD_CHAR);
	 }
	 
	 private static boolean isBase64Char(final char charV) 
	 {
		 return (charV < 128 && Base64Util.DECODE_TABLE[charV] != -1);
	 }
	 
	 /**
	  * Base64 encoding
	  * @param data Raw Data
	  * @return Encoded String
	  */
	 public static String encode(final byte[] data) 
	 {
		 // A null array gives null but an empty array gives "", so callers can tell the two apart.
		 if (data == null) 
		 {
		     return null;
		 }
		 final int dataBitsLength = data.length * 8;
		 if (dataBitsLength == 0) 
		 {
			 return "";
		 }
		 final int fewerThan24Bits = dataBitsLength % 24;
		 final int dataBitsLength24Multiple = dataBitsLength / 24;
		 // The output has four characters per started 3-byte group; e.g. 4 bytes are 32 bits, and
		 // 32 / 24 is 1 with remainder 8, so the result has 4 * 2 = 8 characters.
		 final int encodedDataLength = 4 * (dataBitsLength24Multiple + ((fewerThan24Bits != 0) ? 1 : 0));
		 final char[] encodedData = new char[encodedDataLength];
		 int encodedIndex = 0;
		 int dataIndex = 0;
		 for (int i = 0; i < dataBitsLength24Multiple; i++) 
		 {
			 final byte byte1 = data[dataIndex++];
			 final byte byte2 = data[dataIndex++];
			 final byte byte3 = data[dataIndex++];
			 final byte b2R = (byte) (byte2 & 0xF);
			 final byte b1L = (byte) (byte1 & 0x3);
			 byte bH;
			 byte byte2cp;
			 byte byte3cp;
			 
			 // On a negative byte, >> copies the sign bit into the top bits, and the XOR clears
			 // those copies to leave a value in 0..63. For example, (byte) 0xFF >> 2 is -1, and -1
			 // ^ 0xC0 cast to byte is 63. The masks 0xF0 and 0xFC do the same for the 4- and 6-bit
			 // shifts.
			 if ((byte1 & 0x80) == 0) 
			 {
				 bH = (byte) (byte1 >> 2);
			 } 
			 else 
			 {
				 bH = (byte) (byte1 >> 2 ^ 0xC0);
			 }
			 
			 if ((byte2 & 0x80) == 0) 
			 {
				 byte2cp = (byte) (byte2 >> 4);
			 } 
			 else 
			 {
				 byte2cp = (byte) (byte2 >> 4 ^ 0xF0);
			 }
			 
			 if ((byte3 & 0x80) == 0) 
			 {
				 byte3cp = (byte) (byte3 >> 6);
			 } 
			 else 
			 {
				 byte3cp = (byte) (byte3 >> 6 ^ 0xFC);
			 }
			 
			 // For "Man" (77, 97, 110) the four indices are 19, 22, 5 and 46, giving "TWFu".
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[bH];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[(byte2cp | b1L << 4)];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[b2R << 2 | byte3cp];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[byte3 & 0x3F];
		 }
		 // One leftover byte gives two characters and two pads; e.g. 77 gives indices 19 and 1 <<
		 // 4 = 16, so the output is "TQ==".
		 if (fewerThan24Bits == 8) 
		 {
			 final byte byte4 = data[dataIndex];
			 final byte b3L = (byte) (byte4 & 0x3);
			 byte byte5;
			 
			 if ((byte4 & 0x80) == 0) 
			 {
				 byte5 = (byte) (byte4 >> 2);
			 } 
			 else 
			 {
				 byte5 = (byte) (byte4 >> 2 ^ 0xC0);
			 }
			 
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[byte5];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[b3L << 4];
			 encodedData[encodedIndex++] = Base64Util.PAD_CHAR;
			 encodedData[encodedIndex++] = Base64Util.PAD_CHAR;
		 } 
		 else if (fewerThan24Bits == 16) 
		 {
			 final byte byte6 = data[dataIndex];
			 final byte byte7 = data[dataIndex + 1];
			 final byte b4R = (byte) (byte7 & 0xF);
			 final byte b3L2 = (byte) (byte6 & 0x3);
			 byte byte8;
			 byte byte9;
			 
			 if ((byte6 & 0x80) == 0) 
			 {
				 byte8 = (byte) (byte6 >> 2);
			 } 
			 else 
			 {
				 byte8 = (byte) (byte6 >> 2 ^ 0xC0);
			 }
			 if ((byte7 & 0x80) == 0) 
			 {
				 byte9 = (byte) (byte7 >> 4);
			 } 
			 else 
			 {
				 byte9 = (byte) (byte7 >> 4 ^ 0xF0);
			 }
			 
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[byte8];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[(byte9 | b3L2 << 4)];
			 encodedData[encodedIndex++] = Base64Util.ENCODE_TABLE[b4R << 2];
			 encodedData[encodedIndex++] = Base64Util.PAD_CHAR;
		 }
		 return new String(encodedData);
	 }
	 
	/**
	 * Base64 decoding
	 * @param base64String Encoded String
	 * @return Raw Data
	 */
	public static byte[] decode(final String base64String) 
	{
		if (base64String == null) 
		{
		    return null;
		}
		final char[] base64Data = base64String.toCharArray();
		int len = base64Data.length;
		int i = 0;
		int digits = 0;
		// Compacts the array in place; digits never passes i, so each write lands on a slot that
		// has already been read.
		while (i < len) 
		{
			if (isWhiteSpace(base64Data[i])) 
			{
			// Skip the white space
			} 
			else 
			{
				base64Data[digits++] = base64Data[i];
			}
			i++;
		}
	    len = digits;
	    // Once whitespace is removed, the text must be whole 4-character groups, so "TQ=" returns
	    // null. Text that is empty or only whitespace returns an empty array below.
	    if (len % 4 != 0) 
	    {
	    	return null;
	    }
		final int numberGroups = len / 4;
		if (numberGroups == 0) 
		{
			return new byte[0];
		}
		final byte[] result = new byte[3 * numberGroups];
		int resultIndex = 0;
		int baseGroupsIndex;
		int dataGroupsIndex = 0;
		// Every group but the last must hold four alphabet characters, because '=' fails
		// isBase64Char. Only the last group may be padded, so it is decoded after the loop.
		for (baseGroupsIndex = 0; baseGroupsIndex < numberGroups - 1; baseGroupsIndex++) 
		{
			final char char1 = base64Data[dataGroupsIndex++];
			final char char2 = base64Data[dataGroupsIndex++];
			final char char3 = base64Data[dataGroupsIndex++];
			final char char4 = base64Data[dataGroupsIndex++];
			if (!isBase64Char(char1) || !isBase64Char(char2) || !isBase64Char(char3)|| !isBase64Char(char4)) 
			{
				return null;
			}
			final byte rawByte1 = Base64Util.DECODE_TABLE[char1];
			final byte rawByte2 = Base64Util.DECODE_TABLE[char2];
			final byte rawByte3 = Base64Util.DECODE_TABLE[char3];
			final byte rawByte4 = Base64Util.DECODE_TABLE[char4];
			// Four 6-bit values pack into three bytes as 6+2, 4+4 and 2+6 bits; the casts drop any
			// bits shifted above bit 7.
			result[resultIndex++] = (byte) (rawByte1 << 2 | rawByte2 >> 4);
			result[resultIndex++] = (byte) ((rawByte2 & 0xF) << 4 | (rawByte3 >> 2 & 0xF));
			result[resultIndex++] = (byte) (rawByte3 << 6 | rawByte4);
		}
		final char char5 = base64Data[dataGroupsIndex++];
		final char char6 = base64Data[dataGroupsIndex++];
		if (!isBase64Char(char5) || !isBase64Char(char6)) 
		{
			return null;
		}
		final byte byte2Cur = Base64Util.DECODE_TABLE[char5];
		final byte byte2Next = Base64Util.DECODE_TABLE[char6];
		final char char7 = base64Data[dataGroupsIndex++];
		final char char8 = base64Data[dataGroupsIndex];
		byte rawByte7, rawByte8;
		
		// The last group is accepted only as four alphabet characters, as two characters then
		// "==", or as three characters then "="; any other mix returns null.
		if (isBase64Char(char7) && isBase64Char(char8)) 
		{
			rawByte7 = Base64Util.DECODE_TABLE[char7];
			rawByte8 = Base64Util.DECODE_TABLE[char8];
			result[resultIndex++] = (byte) (byte2Cur << 2 | byte2Next >> 4);
			result[resultIndex++] = (byte) ((byte2Next & 0xF) << 4 | (rawByte7 >> 2 & 0xF));
			result[resultIndex++] = (byte) (rawByte7 << 6 | rawByte8);
			return result;
		} 
		else if (isPadChar(char7) && isPadChar(char8)) 
		{
			// Unused trailing bits must be zero, so each byte sequence has only one accepted
			// spelling: "TQ==" decodes to 77, but "TR==" returns null.
			if ((byte2Next & 0xF) != 0) 
			{
				return null;
			}
			// baseGroupsIndex is now numberGroups - 1, so the copy keeps every full-group byte,
			// and resultIndex points just past them.
			final byte[] result2 = new byte[3 * baseGroupsIndex + 1];
			System.arraycopy(result, 0, result2, 0, 3 * baseGroupsIndex);
			result2[resultIndex] = (byte) (byte2Cur << 2 | byte2Next >> 4);
			return result2;
		} 
		else if (isBase64Char(char7) && isPadChar(char8)) 
		{
			rawByte7 = Base64Util.DECODE_TABLE[char7];
			// Only the top four bits of this character are used, so its low two bits must be zero.
			if ((rawByte7 & 0x3) != 0) 
			{
				return null;
			}
			final byte[] result2 = new byte[3 * baseGroupsIndex + 2];
			System.arraycopy(result, 0, result2, 0, 3 * baseGroupsIndex);
			result2[resultIndex++] = (byte) (byte2Cur << 2 | byte2Next >> 4);
			result2[resultIndex] = (byte) ((byte2Next & 0xF) << 4 | (rawByte7 >> 2 & 0xF));
			return result2;
		}
		else
		{
			return null;
		}
	}
}
