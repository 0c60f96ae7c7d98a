package app.tv;

import java.io.IOException;
import java.net.URL;

/** Kotlin's Result.throwOnFailure and URL.readBytes under the name the coroutines use. */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static void throwOnFailure(Object result) {
        ResultChecks.throwOnFailure(result);
    }

    /** The whole body at the URL. */
    public static byte[] readBytes(URL url) throws IOException {
        return kotlin.io.TextStreamsKt.readBytes(url);
    }
}
