package app.tv;

/** A seek map handing every call on to another (media3's ForwardingSeekMap over the local SeekableSource); getDuration is the duration callers override. */
public class TimedSource implements SeekableSource {
    public final SeekableSource base;

    public TimedSource(SeekableSource base) {
        this.base = base;
    }

    public long getDuration() {
        return base.getDurationUs();
    }

    @Override
    public long getDurationUs() {
        return getDuration();
    }

    @Override
    public boolean isSeekable() {
        return base.isSeekable();
    }

    @Override
    public ValuePair getSeekPoint(long timeUs) {
        return base.getSeekPoint(timeUs);
    }
}
