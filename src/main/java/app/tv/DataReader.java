package app.tv;

import app.tv.bw;

/**
 * Reads into a holder from an input buffer, controlled by the flags.
 */
public interface DataReader {
    int read(Buffer3 holder, bw inputBuffer, int flags);

    boolean isReady();

    void maybeThrowError();

    int skipData(long position);
}
