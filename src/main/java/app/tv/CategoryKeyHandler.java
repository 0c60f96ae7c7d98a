/*
 * Handles back and left key-downs while a category editor is open. When focus is on the save or
 * return button and the category list has items, it posts a focus move into the list; in every
 * other case it closes the editor through ItemAdapter.closeCategoryEditor, passing along the four
 * views it was built with. Returning true consumes the key.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.Settings;

public final class CategoryKeyHandler implements ThreeArgFunction {
    public final RecyclerView categoryList;
    public final Settings settings;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;

    public CategoryKeyHandler(RecyclerView recyclerView, Settings settings, View view, View view2, View view3, View favoritesRow) {
        this.categoryList = recyclerView;
        this.settings = settings;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.fourthView = favoritesRow;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        View unusedView = (View) obj;
        int i = ((Integer) obj2).intValue();
        KeyEvent event = (KeyEvent) obj3;
        Intrinsics.checkNotNullParameter("<unused var>", unusedView);
        Intrinsics.checkNotNullParameter("event", event);
        // Only back (4) and D-pad left (21) key-down events are handled
        if (event.getAction() != 0 || (i != 4 && i != 21)) {
            // Key-ups and any other keys return false, so other handlers still receive them.
            return false;
        }
        RecyclerView recyclerView = this.categoryList;
        boolean z;
        boolean z2 = true;
        if (recyclerView.getAdapter() != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // z is true when the list has no adapter or zero items, which leaves nothing to move
            // focus into.
            z = adapter == null || adapter.getItemCount() == 0;
        } else {
            z = true;
        }
        Settings activity = this.settings;
        View view = activity.container;
        if (view == null) {
            // container is a late-initialized property, so reading it before setup throws rather
            // than yielding null.
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }
        View currentFocus = view.findFocus();
        // z2 stays true only when the focused view is the save button or the return button; having
        // no focus at all counts as neither.
        if (!(currentFocus != null && currentFocus.getId() == R.id.btn_categories_save)) {
            if (!(currentFocus != null && currentFocus.getId() == R.id.btn_categories_return)) {
                z2 = false;
            }
        }
        View view2 = this.firstView;
        View view3 = this.secondView;
        View favoritesRow = this.thirdView;
        View focusGroup = this.fourthView;
        // The first two branches both close the editor. For example, with the return button
        // focused and 5 categories, focus moves into the list; with 0 categories, the editor
        // closes.
        if (z2 && z) {
            ItemAdapter.closeCategoryEditor(activity, view2, view3, favoritesRow, focusGroup);
        } else if (!z2 || z) {
            ItemAdapter.closeCategoryEditor(activity, view2, view3, favoritesRow, focusGroup);
        } else {
            recyclerView.post(new RecyclerFocusRunnable(recyclerView, 1));
        }
        return true;
    }
}
