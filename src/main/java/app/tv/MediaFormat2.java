package app.tv;

import androidx.media3.common.Timeline;

/** media3's Timeline under the app's name. */
public abstract class MediaFormat2 extends Timeline {
}
