/*
 * Resolves charsets once at class load: DEFAULT_CHARSET is the runtime default, and SJIS_CHARSET
 * is the SJIS charset, or null where the runtime does not support that name.
 */
package app.tv;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
    public static final Charset SJIS_CHARSET;

    static {
        Charset charset;
        Charset charset2 = null;
        // For a missing charset, forName throws UnsupportedCharsetException; it is caught so that
        // class initialization still succeeds.
        try {
            charset = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {
            charset = null;
        }
        SJIS_CHARSET = charset;
        try {
            Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
        }
        try {
            charset2 = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {
        }
        Charset charset3 = SJIS_CHARSET;
        if (charset3 == null || !charset3.equals(DEFAULT_CHARSET)) {
            if (charset2 != null) {
                charset2.equals(DEFAULT_CHARSET);
            }
        }
    }
}
