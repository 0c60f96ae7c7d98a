package app.tv;

/** A shared provider of a fixed number of indexed slots (LiveConstants.defaultQueue holds 5). */
public final class IndexedProvider {
    public final int size;

    public IndexedProvider(int size) {
        this.size = size;
    }
}
