/*
 * Wraps the platform InputContentInfo and forwards each getter and requestPermission straight to
 * it.
 */
package app.tv;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper implements InputContent {
    public final InputContentInfo info;

    public InputContentWrapper(Uri contentUri, ClipDescription description, Uri linkUrl) {
        this.info = new InputContentInfo(contentUri, description, linkUrl);
    }

    /**
     * Expects an object already of type InputContentInfo, such as one returned by unwrap; any
     * other type fails with ClassCastException.
     */
    public InputContentWrapper(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    @Override
    public final Object unwrap() {
        return this.info;
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }
}
