package app.tv;

/**
 * Gives a fallback result, or loads one for a source group and request.
 */
public interface ResultProvider {
    LoadResult getDefault();

    LoadResult load(MediaSourceGroup mediaSourceGroup, LoadRequest loadRequest);
}
