package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** androidx's OrientationHelper under a local name: the layout manager it measures, and the decorated edges. */
public abstract class OrientationBase {
    public final RecyclerView.LayoutManager layoutManager;

    protected OrientationBase(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);
}
