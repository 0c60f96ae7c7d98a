package app.tv;

/**
 * Session lifecycle callbacks: start, creation with its result, and errors with a code.
 */
public interface SessionCallback {
    void onError(int code, AmfInput input) throws NamedTag;

    void onSessionCreated(ResultType streamResult, ImageSource imageSource, ErrorInfo errorInfo);

    void onStart();
}
