/*
 * Immutable value holding a URI, a media3 Format, and name, userAgent, referer and cookie strings,
 * all set once by the constructor.
 */
package app.tv;

import android.net.Uri;

import androidx.media3.common.Format;

public final class PlaybackSource {
    public final Uri uri;
    /**
     * Holds the Format passed in as the constructor's channel parameter.
     */
    public final Format factory;
    public final String name;
    public final String userAgent;
    public final String referer;
    public final String cookie;

    public PlaybackSource(Uri uri, Format channel, String name, String userAgent, String referer, String cookie) {
        this.uri = uri;
        this.factory = channel;
        this.name = name;
        this.userAgent = userAgent;
        this.referer = referer;
        this.cookie = cookie;
    }
}
