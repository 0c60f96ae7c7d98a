/*
 * Declares a single call that runs a query for a Uri and returns a Cursor.
 */
package app.tv;

import android.database.Cursor;
import android.net.Uri;

public interface ContentQuery {
    Cursor query(Uri uri);
}
