package app.tv;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The preload ImageLoader.configure prepares for the focused row: rows ahead of it when the focus
 * moved forward, rows behind it otherwise, within the window configure keeps. invoke(settled) runs
 * it at once (FALSE) or once a fast scroll has settled (TRUE, through ImageLoader.loadTask).
 */
public final class PreloadCallback implements Function1<Object, Object> {
    public final boolean forward;
    public final Context context;
    public final int columns;
    public final int itemCount;
    public final int row;
    public final Callback2 onUrl;

    public PreloadCallback(boolean forward, Context context, int columns, int itemCount, int row, Callback2 onUrl) {
        this.forward = forward;
        this.context = context;
        this.columns = columns;
        this.itemCount = itemCount;
        this.row = row;
        this.onUrl = onUrl;
    }

    @Override
    public Object invoke(Object settled) {
        int pages = ImageLoader.preloadPages;
        int startRow = forward ? row : row - 3 - pages;
        int endRow = forward ? row + 4 + pages : row;
        ImageLoader.preloadRange(context, columns, itemCount, startRow, endRow, onUrl, Boolean.TRUE.equals(settled));
        return Unit.INSTANCE;
    }
}
