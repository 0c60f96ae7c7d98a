/*
 * Callback interface with one method for a successful load and one for an error.
 */
package app.tv;

public interface LoadCallback {

    void onLoaded(androidx.media3.common.util.TimestampAdjuster resource, androidx.media3.extractor.ExtractorOutput image, ErrorInfo amfData);

    void onError(AmfInput error);
}
