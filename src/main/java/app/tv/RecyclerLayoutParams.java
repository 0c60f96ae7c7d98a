/*
 * Item layout params that add a spanInfo slot to ItemLayoutParams; each constructor passes its
 * arguments unchanged to the matching parent constructor.
 */
package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class RecyclerLayoutParams extends ItemLayoutParams {
    /**
     * Starts null, since no constructor sets it.
     */
    public SpanInfo spanInfo;

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public RecyclerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
