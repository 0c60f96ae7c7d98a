/*
 * Callback taking a Uri with its channel, plus a completion hook.
 */
package app.tv;

import android.net.Uri;

public interface UriCallback {
    boolean handle(Uri uri, ChannelItem channelItem, boolean flag);
    void onComplete();
}
