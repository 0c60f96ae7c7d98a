package com.bridatia.tv.myandroidtv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.Checks;

/**
 * Keeps the grid from scrolling by itself when a child asks to be shown, such as on a focus
 * change. Keeping the focused item visible is left to the code using it.
 */
public final class ShiftGridLayoutManager extends GridLayoutManager {
  public ShiftGridLayoutManager(int spanCount) {
    super(null, spanCount); // GridLayoutManager(Context, int) does not read the context
  }

  // Reports the request as handled without scrolling to the child
  @Override
  public final boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View child, Rect rect, boolean immediate, boolean focused) {
    Checks.checkNotNullParameter("child", child);
    Checks.checkNotNullParameter("rect", rect);
    return true;
  }
}
