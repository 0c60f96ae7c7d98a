/*
 * Predicate over views: accepts returns true for a view that passes.
 */
package app.tv;

import android.view.View;

public interface ViewFilter {
    boolean accepts(View view);
}
