package app.tv;

import android.content.ClipDescription;
import android.net.Uri;

/** The calls InputContentWrapper forwards to the platform InputContentInfo (androidx.core keeps its own form private). */
public interface InputContent {
    Object unwrap();

    ClipDescription getDescription();

    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();
}
