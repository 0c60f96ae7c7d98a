package app.tv;

import android.net.Uri;

public final class PlaybackSource {
    public final Uri uri;
    public final Channel factory;
    public final String name;
    public final String userAgent;
    public final String referer;
    public final String cookie;

    public PlaybackSource(Uri uri, Channel channel, String name, String userAgent, String referer, String cookie) {
        this.uri = uri;
        this.factory = channel;
        this.name = name;
        this.userAgent = userAgent;
        this.referer = referer;
        this.cookie = cookie;
    }
}
