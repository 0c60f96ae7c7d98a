package app.tv;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView item decoration that draws its keylines over the items (onDrawOver hands on to drawKeylines). */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawKeylines(c, parent);
    }

    public void drawKeylines(Canvas c, RecyclerView parent) {
    }
}
