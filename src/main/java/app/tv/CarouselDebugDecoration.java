/*
 * Draws debug lines onto a RecyclerView canvas, one for each KeylineItem in items. All of them use
 * one shared Paint, whose width comes from a dimension resource and whose color comes from a fixed
 * two-color blend. The RecyclerView must use a CarouselLayoutManager, and its orientation chooses
 * the line: a vertical line at x = 0 or a horizontal line at y = 0, each inset by the matching
 * padding.
 */
package app.tv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselDebugDecoration extends BaseItemDecoration {
    public final Paint debugPaint = new Paint();
    /**
     * A read-only view over a new list, so any add through this field throws
     * UnsupportedOperationException.
     */
    public final List items = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        this.debugPaint.setStrokeWidth(5.0f);
        this.debugPaint.setColor(-65281);
    }

    @Override
    public final void drawKeylines(Canvas c, RecyclerView recyclerView) {
        // Runs on every draw, so the resource width replaces the 5.0f stroke set in the
        // constructor.
        this.debugPaint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            KeylineItem item = (KeylineItem) it.next();
            // The only effect is a NullPointerException if the list holds a null element.
            item.getClass();
            // Blend magenta towards blue with a weight of zero
            float ratio = 1.0f - 0.0f;
            // ratio is 1, so each channel is the first color's channel times 1 plus the second's
            // times 0, which is the first color unchanged.
            float alpha = Color.alpha(-65281) * ratio + Color.alpha(-16776961) * 0.0f;
            float red = Color.red(-65281) * ratio + Color.red(-16776961) * 0.0f;
            float green = Color.green(-65281) * ratio + Color.green(-16776961) * 0.0f;
            float blue = Color.blue(-65281) * ratio + Color.blue(-16776961) * 0.0f;
            this.debugPaint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The cast throws ClassCastException if the RecyclerView uses any other layout
            // manager.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                float top = recyclerView.getLayoutManager().getPaddingTop();
                float bottom = recyclerView.getLayoutManager().getHeight() - recyclerView.getLayoutManager().getPaddingBottom();
                c.drawLine(0.0f, top, 0.0f, bottom, this.debugPaint);
            } else {
                c.drawLine(recyclerView.getLayoutManager().getPaddingLeft(), 0.0f,
                        recyclerView.getLayoutManager().getWidth() - recyclerView.getLayoutManager().getPaddingRight(), 0.0f, this.debugPaint);
            }
        }
    }
}
