package app.tv;

import android.content.Context;

/**
 * A preload asked for before the column size was measured (ImageLoader.pendingTask): invoke runs
 * ImageLoader.preloadRange again with the same arguments once the size is known.
 */
public final class PreloadTask {
    public final Context context;
    public final int columns;
    public final int queueLimit;
    public final int startRow;
    public final int endRow;
    public final Callback2 onUrl;
    public final boolean isPreload;

    public PreloadTask(Context context, int columns, int queueLimit, int startRow, int endRow, Callback2 onUrl, boolean isPreload) {
        this.context = context;
        this.columns = columns;
        this.queueLimit = queueLimit;
        this.startRow = startRow;
        this.endRow = endRow;
        this.onUrl = onUrl;
        this.isPreload = isPreload;
    }

    public void invoke() {
        ImageLoader.preloadRange(context, columns, queueLimit, startRow, endRow, onUrl, isPreload);
    }
}
