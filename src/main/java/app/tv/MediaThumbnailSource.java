/*
 * One object acts as worker factory, stream opener and thumbnail query for local media, and `mode`
 * selects its behaviour. newWorker returns a MediaThumbnailLoader for every mode. open picks a
 * file-based stream for modes 2 and 3 and a Uri-based stream otherwise. query searches the image
 * thumbnail table in mode 0 and the video thumbnail table in every other mode.
 */
package app.tv;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaThumbnailSource implements ContentQuery, ContentSource, CursorSource {

    /**
     * Both queries ask only for the file path column.
     */
    public static final String[] IMAGE_PROJECTION = {"_data"};

    public static final String[] VIDEO_PROJECTION = {"_data"};

    public final int mode;

    public final ContentResolver resolver;

    public MediaThumbnailSource(ContentResolver contentResolver, int i) {
        this.mode = i;
        this.resolver = contentResolver;
    }

    @Override
    public ModelLoader2 newWorker(PagerHolder pagerHolder) {
        switch (this.mode) {
            case 2:
                return new MediaThumbnailLoader(this);
            case 3:
                return new MediaThumbnailLoader(this);
            default:
                return new MediaThumbnailLoader(this);
        }
    }

    @Override
    public Fetcher open(Uri uri) {
        switch (this.mode) {
            case 2:
                return new FileThumbnailStream(this.resolver, uri, 0);
            case 3:
                return new FileThumbnailStream(this.resolver, uri, 1);
            default:
                return new UriThumbnailStream(1, uri, this.resolver);
        }
    }

    @Override
    public Cursor query(Uri uri) {
        switch (this.mode) {
            case 0:
                // The id is the Uri's last path segment. A Uri ending in "42" binds "42" to
                // image_id, restricted to kind 1 thumbnails.
                return this.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, "kind = 1 AND image_id = ?", new String[]{uri.getLastPathSegment()}, null);
            default:
                return this.resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
        }
    }
}
