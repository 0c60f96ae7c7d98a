/*
 * Declares a builder that collects a URI, extras and a start position, then produces a
 * ContentItem.
 */
package app.tv;

import android.net.Uri;
import android.os.Bundle;

public interface MediaItemBuilder {
    void setUri(Uri uri);

    ContentItem build();

    void setExtras(Bundle bundle);

    void setStartPosition(int startPosition);
}
