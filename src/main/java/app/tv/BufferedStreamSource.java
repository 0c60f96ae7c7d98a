package app.tv;

import com.bumptech.glide.load.data.InputStreamRewinder;

import java.io.InputStream;

/** Glide's InputStreamRewinder (a buffered, rewindable stream over the array pool) seen as a ResultSource. */
public final class BufferedStreamSource implements ResultSource {
    public final RewinderSource source;

    public BufferedStreamSource(InputStream stream, ArrayPool arrayPool) {
        this.source = new RewinderSource(new InputStreamRewinder(stream, arrayPool.delegate));
    }

    @Override
    public void reset() {
        source.reset();
    }

    @Override
    public Object getResult() {
        return source.getResult();
    }
}
