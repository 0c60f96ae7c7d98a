/*
 * Margin layout params that add per-child row and column indexes and dirty, fullRow, hidden and
 * wrapBefore flags. All three constructors only delegate to MarginLayoutParams.
 */
package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends ViewGroup.MarginLayoutParams {
    public int column;
    public boolean dirty;
    public boolean fullRow;
    public boolean hidden;
    public int row;
    public boolean wrapBefore;

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
