/*
 * Supplies a duration read straight from the wrapped media source, while the superclass keeps the
 * seekable source.
 */
package app.tv;

public final class DurationSource extends TimedSource {
    public final MediaSource source;

    public DurationSource(MediaSource mediaSource, SeekableSource seekableSource) {
        super(seekableSource);
        source = mediaSource;
    }

    @Override
    public final long getDuration() {
        return source.duration;
    }
}
