package app.tv;

import java.nio.ByteBuffer;

/**
 * Reads camera-motion samples and passes each rotation triple to the listener.
 */
public final class CameraMotionRenderer extends gd
{
    public vm listener;
    public long lastTimestamp;
    public final f71 scratch;
    public final bw sampleBuffer;
    
    public CameraMotionRenderer() {
        super(6);
        this.sampleBuffer = new bw(1, 0);
        this.scratch = new f71();
    }
    
    // reads three floats after a 4-byte header from a 16-byte sample
    private float[] parseMetadata(final ByteBuffer data) {
        // Any sample that is not exactly 16 bytes is ignored.
        if (data.remaining() != 16) {
            return null;
        }
        this.scratch.K(data.array(), data.limit());
        // The offset is relative to the backing array, so the 4-byte header is skipped even for
        // sliced buffers.
        this.scratch.M(data.arrayOffset() + 4);
        final float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            // Each float is rebuilt from its raw int bits.
            result[i] = Float.intBitsToFloat(this.scratch.o());
        }
        return result;
    }
    
    @Override
    public final void c(final int messageType, final Object message) {
        // Message type 8 installs or replaces the listener. Other types are ignored.
        if (messageType == 8) {
            this.listener = (vm)message;
        }
    }
    
    @Override
    public final String j() {
        return "CameraMotionRenderer";
    }
    
    @Override
    public final boolean l() {
        return this.k();
    }
    
    @Override
    public final boolean m() {
        return true;
    }
    
    @Override
    public final void n() {
        final vm listener = this.listener;
        if (listener != null) {
            listener.d();
        }
    }
    
    @Override
    public final void p(final long positionUs, final boolean joining, final boolean flag) {
        // Clearing the timestamp lets x() read again from the new position. The listener is told
        // too.
        this.lastTimestamp = Long.MIN_VALUE;
        final vm listener = this.listener;
        if (listener != null) {
            listener.d();
        }
    }
    
    @Override
    public final void x(final long positionUs, final long elapsedRealtimeUs) {
        while (!this.k()) {
            // Reads ahead at most 100000 µs. At positionUs 2,000,000 it stops after a sample at
            // 2,100,000 or later.
            if (this.lastTimestamp >= 100000L + positionUs) {
                break;
            }
            final bw sampleBuffer = this.sampleBuffer;
            sampleBuffer.j();
            final v6 formatHolder = this.k;
            formatHolder.g();
            if (this.w(formatHolder, sampleBuffer, 0) != -4 || sampleBuffer.d(4)) {
                break;
            }
            final long lastTimestamp = sampleBuffer.o;
            this.lastTimestamp = lastTimestamp;
            // Samples before this.t are consumed but not delivered.
            final boolean decodeOnly = lastTimestamp < this.t;
            if (this.listener == null || decodeOnly) {
                continue;
            }
            sampleBuffer.m();
            final ByteBuffer data = sampleBuffer.m;
            final String util = oz1.a;
            final float[] parseMetadata = parseMetadata(data);
            if (parseMetadata == null) {
                continue;
            }
            // The listener gets the timestamp shifted by this.s.
            this.listener.a(this.lastTimestamp - this.s, parseMetadata);
        }
    }
    
    @Override
    public final int B(final ec0 format) {
        // Only the camera-motion MIME type is accepted; every other format is declined.
        if ("application/x-camera-motion".equals(format.n)) {
            return MessageUtils.g(4, 0, 0, 0);
        }
        return MessageUtils.g(0, 0, 0, 0);
    }
}
