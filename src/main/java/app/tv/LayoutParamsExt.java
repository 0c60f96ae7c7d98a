/*
 * Layout parameters that add an index and a span to ItemLayoutParams, with one constructor for
 * each usual source of parameters.
 */
package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParamsExt extends ItemLayoutParams {
    public int index;
    public int span;

    public LayoutParamsExt(int width, int height) {
        super(width, height);
        // Only this constructor sets index to -1; the others leave index and span at Java's
        // default of 0.
        index = -1;
        span = 0;
    }

    public LayoutParamsExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutParamsExt(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LayoutParamsExt(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
