package app.tv;

/** Glide's DefaultRewinder under a local name: data that needs no rewinding is handed back as is. */
public final class ObjectFetcher implements ResultSource {
    public final Object data;

    public ObjectFetcher(Object data) {
        this.data = data;
    }

    @Override
    public void reset() {
    }

    @Override
    public Object getResult() {
        return data;
    }
}
