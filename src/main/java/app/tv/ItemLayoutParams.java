/*
 * Every constructor passes straight to RecyclerView.LayoutParams and adds no state. Width and
 * height take pixel sizes or MATCH_PARENT (-1) and WRAP_CONTENT (-2).
 */
package app.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.LayoutParams under the app's local name (width, height in px or -1/-2). */
public class ItemLayoutParams extends RecyclerView.LayoutParams {

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public ItemLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This form copies the source's margins. The plain LayoutParams form below has no margins to
     * copy.
     */
    public ItemLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
