/*
 * Immutable value holding a media Uri, a duration in milliseconds and a source index.
 */
package app.tv;

import android.net.Uri;

public final class MediaRequest {
    public final Uri uri;
    public final long durationMs;
    public final int sourceIndex;

    public MediaRequest(Uri uri, long durationMs, int sourceIndex) {
        this.uri = uri;
        this.durationMs = durationMs;
        this.sourceIndex = sourceIndex;
    }
}
