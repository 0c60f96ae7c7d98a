/*
 * Session callbacks for start, creation with timestamp adjuster and extractor output, and errors.
 */
package app.tv;

public interface SessionCallback {
    void onError(int code, AmfInput input) throws androidx.media3.common.ParserException;

    void onSessionCreated(androidx.media3.common.util.TimestampAdjuster streamResult, androidx.media3.extractor.ExtractorOutput imageSource, ErrorInfo errorInfo);

    void onStart();
}
