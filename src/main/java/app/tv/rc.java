package app.tv;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Short name for coroutine-result and stream helpers of the Kotlin standard library. */
public final class rc {
    private rc() {
    }

    /** Rethrows when a coroutine was resumed with a failure (Result.throwOnFailure). */
    public static void p0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Reads the reader to its end (readText). */
    public static String f0(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
