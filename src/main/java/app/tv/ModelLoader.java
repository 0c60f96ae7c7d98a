package app.tv;

/**
 * Glide's DataRewinder.Factory under a local name: the data class it handles and the rewinder it
 * builds for one value. Implementers name the build method buildLoader or wrapStream; each
 * default hands on to the other, so an implementer overrides one of them.
 */
public interface ModelLoader {
    Class getDataClass();

    default ResultSource buildLoader(Object data) {
        return wrapStream(data);
    }

    default ResultSource wrapStream(Object data) {
        return buildLoader(data);
    }
}
