package app.tv;

public abstract class Base64Tables {

	/**
	 * Holds the standard alphabet's bytes, assigned once when the class loads.
	 */
	public static final byte[] standardAlphabet;

	static {
		final ByteString empty = ByteString.EMPTY;
		standardAlphabet = Base64Encoder.fromString(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
		Base64Encoder.fromString(
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"); // UrlSafe table
	}
}
