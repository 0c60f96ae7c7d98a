package app.tv;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/** Kotlin's Reader.readText() under a local name: the rest of the reader as one string (not closed). */
public final class ReaderUtils {
    private ReaderUtils() {
    }

    public static String readText(Reader reader) throws IOException {
        StringWriter out = new StringWriter();
        char[] chunk = new char[8192];
        int n;
        while ((n = reader.read(chunk)) >= 0) {
            out.write(chunk, 0, n);
        }
        return out.toString();
    }
}
