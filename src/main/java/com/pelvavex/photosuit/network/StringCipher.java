/*
 * Turns encoded text back into plain strings by shifting each character down by four code points.
 * The numbered getters each decode one fixed array from EncodedStrings. Every call allocates a new
 * string, and nothing is cached.
 */
package com.pelvavex.photosuit.network;

public final class StringCipher {

	/**
	 * Builds the result one character at a time. For example, 'E' (code 69) becomes 'A' (code 65).
	 */
	public static String decode(String s) {
		String decoded = "";
		try {
			char[] charArray = new char[s.length()];
			for (int i = 0; i < s.length(); i++) {
				// There is no wraparound, so a character below code 4 turns into a high char value
				// through the cast.
				charArray[i] = (char) (s.charAt(i) - 4);
			}
			decoded = String.valueOf(charArray);
		} catch (Exception e) {
			// A null input throws on length() and lands here, and the method returns "".
			e.printStackTrace();
		}
		return decoded;
	}

	public static String getFirstSegment() {
		return decode(new String(EncodedStrings.encodedText02));
	}

	public static String getSecondSegment() {
		return decode(new String(EncodedStrings.encodedText06));
	}

	public static String getThirdSegment() {
		return decode(new String(EncodedStrings.encodedText09));
	}

	public static String getFourthSegment() {
		return decode(new String(EncodedStrings.encodedText14));
	}

	public static String getFifthSegment() {
		return decode(new String(EncodedStrings.encodedText18));
	}

	public static String getSixthSegment() {
		return decode(new String(EncodedStrings.encodedText19));
	}

	public static String getSeventhSegment() {
		return decode(new String(EncodedStrings.encodedText21));
	}

	public static String getEighthSegment() {
		return decode(new String(EncodedStrings.encodedText22));
	}

}
