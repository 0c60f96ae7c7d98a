package app.tv;

/**
 * Two callbacks: one for a finished load with its resource and source, one for an error.
 */
public interface LoadCallback {

    void onLoaded(ResultType resource, ImageSource image, ErrorInfo amfData);

    void onError(AmfInput error);
}
