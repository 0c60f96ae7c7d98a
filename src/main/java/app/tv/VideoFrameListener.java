/*
 * Callback receiving a video frame's presentation and release times, a ShapeSource and the
 * MediaFormat.
 */
package app.tv;

import android.media.MediaFormat;

public interface VideoFrameListener {
    void onVideoFrame(long presentationTimeUs, long releaseTimeNs, ShapeSource shape, MediaFormat format);
}
