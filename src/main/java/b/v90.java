package b;

/** Coil's Fetcher.Factory under a short name: a fetcher for data it can load, or null. */
public interface v90 {
    w90 a(Object data, s61 options);
}
