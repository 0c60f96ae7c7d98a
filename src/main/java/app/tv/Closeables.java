package app.tv;

import java.io.Closeable;

/** Coil's closeQuietly: closes, rethrowing runtime exceptions and ignoring checked ones. */
public final class Closeables {
    private Closeables() {
    }

    public static void a(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
