/*
 * A seek map that delegates to offsetSource and shifts the position of both returned seek points
 * by the source's offsetUs, leaving their times unchanged.
 */
package app.tv;

public final class OffsetSeekMap extends TimedSource {
    public final StartOffsetOutput source;
    public final SeekableSource offsetSource;

    public OffsetSeekMap(StartOffsetOutput source, SeekableSource base, SeekableSource offsetSource) {
        super(base);
        this.source = source;
        this.offsetSource = offsetSource;
    }

    @Override
    public final ValuePair getSeekPoint(long timeUs) {
        ValuePair seekPoints = this.offsetSource.getSeekPoint(timeUs);
        // The offset is read on every call, so a later change applies to the next seek. Example:
        // the point (1000, 500) with an offset of 64 becomes (1000, 564).
        long j = this.source.offsetUs;
        TimePosition timePosition = (TimePosition) seekPoints.first;
        TimePosition timePosition2 = new TimePosition(timePosition.timeUs, timePosition.position + j);
        TimePosition timePosition3 = (TimePosition) seekPoints.second;
        return new ValuePair(timePosition2, new TimePosition(timePosition3.timeUs, timePosition3.position + j));
    }
}
