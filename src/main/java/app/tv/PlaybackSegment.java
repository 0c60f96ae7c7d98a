/*
 * Immutable value holding five playback parameters copied from a WindowBuilder. a() copies them
 * back into a fresh builder, so a segment can be edited through its builder and rebuilt. equals
 * compares all five fields exactly, and hashCode combines the same five in the same order, so
 * equal segments hash alike.
 */
package app.tv;

public final class PlaybackSegment {

    public final long offset;

    public final long sizeBytes;

    public final long length;

    public final float speed;

    public final float volume;

    static {
        new WindowBuilder().build();
        AppConstants.fieldKey(0);
        AppConstants.fieldKey(1);
        AppConstants.fieldKey(2);
        AppConstants.fieldKey(3);
        AppConstants.fieldKey(4);
    }

    public PlaybackSegment(WindowBuilder windowBuilder) {
        long offset = windowBuilder.offset;
        long sizeBytes = windowBuilder.sizeBytes;
        long length = windowBuilder.length;
        float speed = windowBuilder.speed;
        float volume = windowBuilder.volume;
        this.offset = offset;
        this.sizeBytes = sizeBytes;
        this.length = length;
        this.speed = speed;
        this.volume = volume;
    }

    /**
     * Inverse of the constructor: every field is written into a new builder.
     */
    public final WindowBuilder a() {
        WindowBuilder windowBuilder = new WindowBuilder(0);
        windowBuilder.offset = this.offset;
        windowBuilder.sizeBytes = this.sizeBytes;
        windowBuilder.length = this.length;
        windowBuilder.speed = this.speed;
        windowBuilder.volume = this.volume;
        return windowBuilder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackSegment)) {
            return false;
        }
        PlaybackSegment playbackSegment = (PlaybackSegment) obj;
        // Floats are compared with ==, so 0.0f and -0.0f count as equal.
        if (this.offset == playbackSegment.offset && (this.sizeBytes == playbackSegment.sizeBytes && this.length == playbackSegment.length && this.speed == playbackSegment.speed && this.volume == playbackSegment.volume)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long offset = this.offset;
        // Each long is folded as its high half XOR its low half: offset 0x0000000100000005 gives 1
        // ^ 5 = 4, before the multiply by 31.
        int hash = ((int) (offset ^ (offset >>> 32))) * 31;
        long sizeBytes = this.sizeBytes;
        int hash2 = (hash + ((int) ((sizeBytes >>> 32) ^ sizeBytes))) * 31;
        long length = this.length;
        int volumeBits = 0;
        // A zero speed or volume, including -0.0f, contributes 0 rather than its raw bits, which
        // keeps the hash consistent with equals.
        int hash3 = (((hash2 + ((int) ((length >>> 32) ^ length))) * 31) + (this.speed != 0.0f ? Float.floatToIntBits(this.speed) : 0)) * 31;
        if (this.volume != 0.0f) {
            volumeBits = Float.floatToIntBits(this.volume);
        }
        return hash3 + volumeBits;
    }
}
