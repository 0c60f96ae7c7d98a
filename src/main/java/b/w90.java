package b;

/** Coil's Fetcher under a short name. */
public interface w90 extends coil.fetch.Fetcher {
}
