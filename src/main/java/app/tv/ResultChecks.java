package app.tv;

/** Rethrows the failure a coroutine was resumed with (Kotlin's Result.throwOnFailure). */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        if (result instanceof FailureResult) {
            ResultChecks.<RuntimeException>rethrow(((FailureResult) result).exception);
        }
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Throws the failure as it is, checked or not, as Kotlin does. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
