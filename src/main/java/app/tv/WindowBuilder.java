package app.tv;

/** Builder of a PlaybackSegment (media3's LiveConfiguration.Builder): every field starts unset. */
public final class WindowBuilder {
    public long offset = -9223372036854775807L;
    public long sizeBytes = -9223372036854775807L;
    public long length = -9223372036854775807L;
    public float speed = -3.4028235E38f;
    public float volume = -3.4028235E38f;

    public WindowBuilder() {
    }

    /** The copy constructor's shape; PlaybackSegment.a() sets every field afterwards. */
    public WindowBuilder(int unused) {
    }

    public PlaybackSegment build() {
        return new PlaybackSegment(this);
    }
}
