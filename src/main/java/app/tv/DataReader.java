/*
 * Contract for reading samples into a Media3 decoder buffer, reporting readiness and errors, and
 * skipping data.
 */
package app.tv;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;

public interface DataReader {
    int read(FormatHolder holder, DecoderInputBuffer inputBuffer, int flags);

    boolean isReady();

    void maybeThrowError();

    int skipData(long position);
}
