/*
 * Media source contract: it reports the duration and seek points in microseconds, plus whether
 * seeking is possible.
 */
package app.tv;

public interface SeekableSource {
    long getDurationUs();

    boolean isSeekable();

    ValuePair getSeekPoint(long timeUs);
}
