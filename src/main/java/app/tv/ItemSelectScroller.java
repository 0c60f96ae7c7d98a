/*
 * Abstract horizontal scroll view that also handles adapter item selection, built with a null
 * Context.
 */
package app.tv;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class ItemSelectScroller extends HorizontalScrollView implements AdapterView.OnItemSelectedListener
{
    protected ItemSelectScroller() {
        super(null);
    }
}
