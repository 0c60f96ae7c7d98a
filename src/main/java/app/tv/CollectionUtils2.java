package app.tv;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault(10) under a local name: the size to give a new list built from an Iterable. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
