package app.tv;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.android.HandlerContext;

/**
 * The bodies of two kotlinx-coroutines completion handlers that CallbackDispatcher kinds 6 and 7
 * carry (the library's own lambda classes are package-private): Deferred.asCompletableFuture's
 * completion and HandlerContext.scheduleResumeAfterDelay's cancellation.
 */
public final class CoroutineHandlers {
    private CoroutineHandlers() {
    }

    /** As kotlinx.coroutines.future: completes the future with the deferred's value or failure. */
    public static Unit completeFuture(CompletableFuture future, Deferred deferred, Throwable cause) {
        try {
            future.complete(deferred.getCompleted());
        } catch (Throwable t) {
            future.completeExceptionally(t);
        }
        return Unit.INSTANCE;
    }

    /** As HandlerContext: a cancelled delayed resume removes its runnable from the handler. */
    public static Unit cancelResume(HandlerContext context, Runnable block, Throwable cause) {
        try {
            Field field = HandlerContext.class.getDeclaredField("handler");
            field.setAccessible(true);
            ((Handler) field.get(context)).removeCallbacks(block);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
