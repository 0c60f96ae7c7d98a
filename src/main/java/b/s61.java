package b;

/** Coil's request Options under a short name: the real Options a fetcher is built with. */
public final class s61 {
    public final coil.request.Options options;

    public s61(coil.request.Options options) {
        this.options = options;
    }
}
