/*
 * Runnable that moves focus inside a list laid out by a LinearLayoutManager. Modes 0 and 1 focus
 * the view at an adapter position and do nothing if that view is not laid out. Any other mode
 * focuses the visible child whose horizontal center lies nearest a given x.
 */
package app.tv;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bridatia.tv.myandroidtv.TimeShiftActivity;

public final class FocusRunnable3 implements Runnable {
    public final int mode;
    public final LinearLayoutManager manager;
    public final int position;

    public FocusRunnable3(LinearLayoutManager manager, int position, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                View view = manager.findViewByPosition(position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            case 1: {
                View view = manager.findViewByPosition(position);
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            default: {
                // Here position is a horizontal coordinate: focus the visible child closest to it.
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                // With no visible items there is nothing to measure, so focus goes to the view at
                // adapter position 0 if it exists.
                if (first == -1 || last == -1) {
                    View child = manager.findViewByPosition(0);
                    if (child != null) {
                        child.requestFocus();
                    }
                    return;
                }
                View closest = null;
                if (first <= last) {
                    int idx = first;
                    int bestDiff = Integer.MAX_VALUE;
                    while (true) {
                        View child = manager.findViewByPosition(idx);
                        if (child != null) {
                            int center = (child.getLeft() + child.getRight()) / 2;
                            int diff = Math.abs(center - position);
                            // Strict less-than keeps the earlier position on ties. Centers 100 and
                            // 300 with position 250 give differences 150 and 50, so the second
                            // child wins.
                            if (diff < bestDiff) {
                                bestDiff = diff;
                                closest = child;
                            }
                        }
                        // Testing before incrementing makes the scan include last.
                        if (idx == last) break;
                        idx++;
                    }
                }
                if (closest != null) {
                    closest.requestFocus();
                    return;
                }
                // Reached only when no visible position produced a view.
                View fallback = manager.findViewByPosition(first);
                if (fallback != null) {
                    fallback.requestFocus();
                }
                return;
            }
        }
    }
}
