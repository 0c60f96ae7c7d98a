package app.tv;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;

/** A real Glide DataRewinder seen as a ResultSource: getResult rewinds and returns the data, reset cleans up. */
public final class RewinderSource implements ResultSource {
    public final DataRewinder<?> rewinder;

    public RewinderSource(DataRewinder<?> rewinder) {
        this.rewinder = rewinder;
    }

    @Override
    public void reset() {
        rewinder.cleanup();
    }

    @Override
    public Object getResult() {
        try {
            return rewinder.rewindAndGet();
        } catch (IOException e) {
            throw new IllegalStateException("Rewinding failed", e);
        }
    }
}
