package app.tv;

/** Kotlin's collectionSizeOrDefault under a local name. */
public final class IterableSizes {
    private IterableSizes() {
    }

    /** The size of a collection, or 10 for any other iterable (a capacity guess). */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return CollectionUtils.collectionSizeOrDefault(iterable);
    }
}
