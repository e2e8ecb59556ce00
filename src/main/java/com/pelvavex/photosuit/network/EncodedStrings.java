/*
 * Holds byte tables that are turned into text by new String(bytes), using the platform default
 * charset, and then StringCipher.decode. ApiHelper and StringCipher read them to build URLs, URL
 * segments and request parameter names. The fields are static and not final, and each getter
 * rebuilds its string on every call. So any change to an array element alters every later decoded
 * value.
 */
package com.pelvavex.photosuit.network;

public final class EncodedStrings {

	/**
	 * Read by ApiHelper.getFixedUrl as its first part. It holds the same values as encodedText02.
	 */
	public static byte[] encodedText01 = { 108, 120, 120, 116, 62, 51, 51, 123,
			123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115,
			113, 51 };

	/**
	 * Decoded by StringCipher.getFirstSegment, which starts most server URLs in ApiHelper.
	 */
	static byte[] encodedText02 = { 108, 120, 120, 116, 62, 51, 51, 123, 123,
			123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113,
			51 };

	/**
	 * Appended after encodedText01 in ApiHelper.getFixedUrl.
	 */
	static byte[] encodedText03 = { 103, 118, 101, 119, 108, 118, 105, 116,
			115, 118, 120, 51, 105, 118, 118, 115, 118, 103, 118, 101, 119,
			108, 118, 105, 116, 115, 118, 120, 50, 116, 108, 116 };

	/**
	 * Appended to the first segment in ApiHelper.getRootExtendedUrl.
	 */
	static byte[] encodedText04 = { 101, 123, 109, 113, 101, 107, 105, 119 };

	/**
	 * Forms the default base URL when no "base_url" value is stored.
	 */
	public static byte[] encodedText05 = { 109, 113, 107, 99, 102, 115, 124, 51 };

	/**
	 * Decoded by StringCipher.getSecondSegment, which both base-URL builders append.
	 */
	public static byte[] encodedText06 = { 102, 115, 124, 51, 108, 115, 123,
			99, 120, 115, 99, 104, 118, 101, 123, 51 };

	/**
	 * Decoded into the part that follows the first segment in server wallpaper URLs.
	 */
	static byte[] encodedText07 = { 101, 123, 106, 109, 112, 105 };

	/**
	 * Inserted by ApiHelper.getBaseUrl between the base URL and the second segment.
	 */
	public static byte[] encodedText08 = { 109, 114, 104, 105, 124, 50, 116,
			108, 116, 67, 103, 101, 120, 105, 107, 115, 118, 125, 65 };

	/**
	 * Decoded by StringCipher.getThirdSegment, which is also returned by ApiHelper.getUrlSuffix.
	 */
	public static byte[] encodedText09 = { 120, 101, 120, 120, 115, 115 };

	public static byte[] encodedText10 = { 101, 123, 104, 115, 123, 114, 112,
			115, 101, 104 };

	public static byte[] encodedText11 = { 101, 123, 119, 120, 101, 118, 120 };

	static byte[] encodedText12 = { 116, 101, 103, 111, 51, 52, 52, 53, 50,
			120, 124, 120 };

	static byte[] encodedText13 = { 101, 123, 105, 103 };

	/**
	 * Decoded by StringCipher.getFourthSegment, the key that both parameter builders use for the
	 * API key entry.
	 */
	static byte[] encodedText14 = { 109, 104 };

	/**
	 * This array and the next two supply the parameter names for content, number and the joined
	 * image ids in buildImageParams.
	 */
	static byte[] encodedText15 = { 119, 120, 101, 118, 120 };

	static byte[] encodedText16 = { 112, 105, 114 };

	static byte[] encodedText17 = { 105, 124, 103, 105, 116, 120 };

	/**
	 * Decoded by StringCipher.getFifthSegment, the key for the device id entry.
	 */
	static byte[] encodedText18 = { 104, 105, 122, 109, 103, 105, 99, 109,
			104 };

	/**
	 * Decoded by StringCipher.getSixthSegment, the key for the version name entry.
	 */
	static byte[] encodedText19 = { 101, 116, 116, 99, 122, 105, 118, 119,
			109, 115, 114 };

	/**
	 * Parameter name for the operating-system release in buildInfoParams.
	 */
	public static byte[] encodedText20 = { 115, 119, 99, 122, 105, 118, 119,
			109, 115, 114 };

	/**
	 * Decoded by StringCipher.getSeventhSegment, which is placed near the end of server wallpaper
	 * URLs.
	 */
	public static byte[] encodedText21 = { 103, 105, 114, 120, 105, 118 };

	/**
	 * Decoded by StringCipher.getEighthSegment, the key paired with the store name value.
	 */
	public static byte[] encodedText22 = { 101, 116, 116, 99, 119, 120, 115,
			118, 105 };

	static byte[] encodedText23 = { 120, 101, 119, 111 };

	static byte[] encodedText24 = { 123, 101, 112, 112, 109, 114, 101, 116,
			116 };

	static byte[] encodedText25 = { 120, 118, 101, 119, 101, 103, 120, 109,
			115, 114, 99, 104, 101, 120, 101 };

	/**
	 * This array and the next one name the two notification counters sent by buildInfoParams.
	 */
	static byte[] encodedText26 = { 114, 115, 120, 109, 106, 125, 99, 103,
			115, 121, 114, 120 };

	static byte[] encodedText27 = { 114, 115, 120, 109, 106, 125, 99, 115,
			116, 105, 114 };

	public static byte[] encodedText28 = { 101, 116, 116, 112, 109, 103, 101,
			120, 109, 115, 114, 99, 114, 101, 113, 105 };

	public static byte[] encodedText29 = { 104, 105, 122, 109, 103, 105, 109,
			104 };

	public static byte[] encodedText30 = { 104, 105, 122, 109, 103, 105, 99,
			114, 101, 113, 105 };

	public static byte[] encodedText31 = { 119, 120, 101, 103, 111, 120, 118,
			101, 103, 105 };

	public static byte[] encodedText32 = { 115, 119 };

	public static byte[] encodedText33 = { 119, 104, 111 };

	public static byte[] encodedText34 = { 116, 118, 115, 110, 105, 103, 120,
			99, 102, 125 };

	public static byte[] encodedText35 = { 103, 108, 109, 118, 101, 107 };

	/**
	 * This array and the three after it name the brand, model, language and country entries in
	 * buildInfoParams, in that order.
	 */
	public static byte[] encodedText36 = { 116, 108, 115, 114, 105, 99, 102,
			118, 101, 114, 104 };

	public static byte[] encodedText37 = { 116, 108, 115, 114, 105, 99, 113,
			115, 104, 105, 112 };

	public static byte[] encodedText38 = { 112, 101, 114, 107, 121, 101, 107,
			105 };

	public static byte[] encodedText39 = { 112, 101, 114, 107, 99, 118, 105,
			107, 109, 115, 114 };

}
