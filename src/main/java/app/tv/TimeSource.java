/*
 * Extends SeekableSource with duration conversion, current position and refresh rate queries.
 */
package app.tv;

public interface TimeSource extends SeekableSource {
    long convertDuration(long duration);

    long getCurrentPosition();

    int getRefreshRate();
}
