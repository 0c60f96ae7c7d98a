/*
 * Feeds camera-motion samples from a Media3 track to a CameraMotionListener. render reads samples
 * up to 100 ms ahead of the playback position and parses each 16-byte sample into three floats. It
 * passes them on with the stream offset removed from the timestamp. The listener arrives through
 * handleMessage and is told to reset whenever the position resets or the renderer is disabled.
 * Samples read while no listener is set, or that lie before the last reset position, are consumed
 * but not delivered.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.spherical.CameraMotionListener;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends BaseRenderer
{
    public CameraMotionListener listener;
    /**
     * Time of the last sample read, in microseconds; it is Long.MIN_VALUE after a reset so the
     * next render reads again.
     */
    public long lastTimestamp;
    public final ParsableByteArray scratch;
    public final DecoderInputBuffer sampleBuffer;
    private long streamOffsetUs;
    
    public CameraMotionRenderer() {
        // 6 is the camera-motion track type the base class reports.
        super(6);
        this.sampleBuffer = new DecoderInputBuffer(1, 0);
        this.scratch = new ParsableByteArray();
    }
    
    // reads three floats after a 4-byte header from a 16-byte sample
    private float[] parseMetadata(final ByteBuffer data) {
        // A sample of any other size is skipped without error.
        if (data.remaining() != 16) {
            return null;
        }
        this.scratch.reset(data.array(), data.limit());
        // Skips the 4-byte header, counted from the buffer's array offset rather than from index
        // 0.
        this.scratch.setPosition(data.arrayOffset() + 4);
        final float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = Float.intBitsToFloat(this.scratch.readLittleEndianInt());
        }
        return result;
    }
    
    @Override
    public final void handleMessage(final int messageType, final Object message) {
        // Message type 8 carries the listener; all other message types are ignored.
        if (messageType == 8) {
            this.listener = (CameraMotionListener)message;
        }
    }
    
    @Override
    public final String getName() {
        return "CameraMotionRenderer";
    }
    
    @Override
    public final boolean isEnded() {
        return this.hasReadStreamToEnd();
    }
    
    @Override
    public final boolean isReady() {
        // Always ready, so this track never holds playback back.
        return true;
    }
    
    @Override
    public final void onDisabled() {
        final CameraMotionListener listener = this.listener;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }
    
    @Override
    public final void onPositionReset(final long positionUs, final boolean joining) {
        this.lastTimestamp = Long.MIN_VALUE;
        final CameraMotionListener listener = this.listener;
        if (listener != null) {
            listener.onCameraMotionReset();
        }
    }
    
    @Override
    public final void render(final long positionUs, final long elapsedRealtimeUs) {
        while (!this.hasReadStreamToEnd()) {
            // Stops once the last sample is at least 100,000 µs past the position. At position
            // 2,000,000 it reads until it reaches a sample at 2,100,000 or later.
            if (this.lastTimestamp >= 100000L + positionUs) {
                break;
            }
            final DecoderInputBuffer sampleBuffer = this.sampleBuffer;
            sampleBuffer.clear();
            final FormatHolder formatHolder = this.getFormatHolder();
            formatHolder.clear();
            // -4 means a sample was read into the buffer; if nothing is available, or at end of
            // stream, this pass ends.
            if (this.readSource(formatHolder, sampleBuffer, 0) != -4 || sampleBuffer.isEndOfStream()) {
                break;
            }
            final long lastTimestamp = sampleBuffer.timeUs;
            this.lastTimestamp = lastTimestamp;
            final boolean decodeOnly = lastTimestamp < this.getLastResetPositionUs();
            if (this.listener == null || decodeOnly) {
                continue;
            }
            // flip turns the bytes just written into a readable range before parsing.
            sampleBuffer.flip();
            final ByteBuffer data = sampleBuffer.data;
            final float[] parseMetadata = parseMetadata(data);
            if (parseMetadata == null) {
                continue;
            }
            this.listener.onCameraMotion(this.lastTimestamp - this.streamOffsetUs, parseMetadata);
        }
    }
    
    @Override
    public final int supportsFormat(final Format format) {
        if ("application/x-camera-motion".equals(format.sampleMimeType)) {
            // 4 reports the format as handled; every other MIME type gets 0, meaning unsupported.
            return RendererCapabilities.create(4, 0, 0, 0);
        }
        return RendererCapabilities.create(0, 0, 0, 0);
    }

    // The stream's offset, kept for the timestamps passed to the listener.
    @Override
    public final void onStreamChanged(final Format[] formats, final long startPositionUs, final long offsetUs, final MediaSource.MediaPeriodId mediaPeriodId) {
        this.streamOffsetUs = offsetUs;
    }
}
