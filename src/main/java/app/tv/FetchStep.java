package app.tv;

// A Coil fetch step: gives the fetch result (DrawableResult or SourceResult) of its source.
public interface FetchStep {
    Object decode(FetchContinuation continuation);
}
