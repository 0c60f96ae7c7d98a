/*
 * Callbacks for a ResourceLoader load as it starts, completes, is canceled or fails; the error
 * callback returns a RetryDecision saying how to proceed.
 */
package app.tv;

import java.io.IOException;

public interface LoadEventListener {
    void onLoadCanceled(ResourceLoader loader, long elapsedRealtimeMs, long durationMs, int loadChannel);

    void onLoadCompleted(ResourceLoader loader, long elapsedRealtimeMs, long mediaEndTimeMs, boolean success);

    RetryDecision onLoadError(ResourceLoader loader, long elapsedRealtimeMs, long durationMs, IOException iOException, int loadChannel);

    void onLoadStarted(ResourceLoader loader, long elapsedRealtimeMs, long mediaStartTimeMs);
}
