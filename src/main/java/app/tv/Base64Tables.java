/*
 * Builds the standard Base64 alphabet as a 64-byte array once, when the class is first loaded, and
 * keeps it in a static field.
 */
package app.tv;

import okio.ByteString;

public abstract class Base64Tables {

	public static final byte[] standardAlphabet;

	static {
		final ByteString empty = ByteString.EMPTY;
		standardAlphabet = ByteString.encodeUtf8(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
		ByteString.encodeUtf8(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"); // UrlSafe table
	}
}
