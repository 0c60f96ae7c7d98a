/*
 * Adapter for category rows that styles each row by focus and by which row was last opened. Each
 * item is either a String or a map whose category_name is shown. Two constructors set it up: one
 * takes every callback from the caller, the other builds them around the selectedIndex field.
 * Binding fills the label, applies the style and attaches focus, click and key listeners that hold
 * the row's position and this adapter.
 */
package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryAdapter extends AdapterBase {

    /**
     * Public and mutable: getItemCount and onBindViewHolder read it on every call, so a caller who
     * changes it must notify the adapter.
     */
    public List items;
    public final CategoryAction selectedIndexProvider;
    public final Action onItemFocus;
    public final CategoryCallback onItemClick;
    public final CategoryAction onItemKey;
    public final CategoryAction onItemLongClick;
    public CategoryAction selectionCallback;
    /** LiveActivity's form: OK on a category hands its map to callback (LiveActivityAction 4). */
    public LiveActivityAction callback;
    /** LiveActivity's form: right on a category (DpadKeyHandler) runs it. */
    public LiveChannelChecks refreshAction;
    /** LiveActivity's form: the row last opened with OK. */
    public int selectedIndex = -1;

    /**
     * LiveActivity's form: focus hands the position to onFocusAt (centring the row), OK opens the
     * category map through callback, right runs refreshAction; items are the category maps.
     */
    public CategoryAdapter(Callback2 onFocusAt, LiveActivityAction callback, kotlin.jvm.functions.Function0<Object> refreshAction) {
        this.items = new ArrayList();
        this.callback = callback;
        // The cast requires the passed function to be a LiveChannelChecks, or construction throws
        // ClassCastException.
        this.refreshAction = (LiveChannelChecks) refreshAction;
        // Reads the field on each call, so updateItemStyle always compares against the row opened
        // most recently.
        this.selectedIndexProvider = () -> Integer.valueOf(selectedIndex);
        this.onItemFocus = position -> onFocusAt.invoke(position);
        this.onItemClick = position -> {
            // Out-of-range positions, such as 5 in a 3-item list, return before any state changes.
            if (position < 0 || position >= items.size()) return;
            int previous = selectedIndex;
            selectedIndex = position;
            // Redraws the old row so it loses its chip; this is skipped on the first click, when
            // previous is still -1.
            if (previous >= 0) notifyItemChanged(previous);
            notifyItemChanged(position);
            callback.invoke(items.get(position));
        };
        // This form sets no per-item key or long-click callbacks; the key listener is chosen in
        // onBindViewHolder instead.
        this.onItemKey = null;
        this.onItemLongClick = null;
    }

    public CategoryAdapter(
            ArrayList items,
            CategoryAction selectedIndexProvider,
            Action onItemFocus,
            CategoryCallback onItemClick,
            CategoryAction onItemKey,
            CategoryAction onItemLongClick) {
        super();
        // Only items must be non-null; the callbacks are stored as given, and callback and
        // refreshAction stay null, so bound rows get an ItemKeyListener.
        Checks.checkNotNullParameter("items", items);
        this.items = items;
        this.selectedIndexProvider = selectedIndexProvider;
        this.onItemFocus = onItemFocus;
        this.onItemClick = onItemClick;
        this.onItemKey = onItemKey;
        this.onItemLongClick = onItemLongClick;
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils2.inflate(parent, R.layout.item_movie_category, parent, false);
        Checks.checkNotNull(view);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        TextView textView = viewHolder.label;

        Object item = items.get(position);
        // A map without category_name shows the text "null" through String.valueOf; any item that
        // is not a map must be a String, or the cast fails.
        String title = item instanceof java.util.Map ? String.valueOf(((java.util.Map) item).get("category_name")) : (String) item;
        HashMap languageMap = LanguageUtils.LANGUAGE_MAP;
        textView.setText(LanguageUtils.cleanTitle(title));

        Context context = viewHolder.itemView.getContext();
        textView.setTypeface(FontLoader.load(context, R.font.rubik_light));

        // Rows are recycled, so the style is worked out again from the view's current focus on
        // every bind instead of being kept from the previous item.
        updateItemStyle(viewHolder, position, viewHolder.itemView.hasFocus());

        // Listeners are replaced on each bind so they carry this row's position rather than a
        // recycled one.
        viewHolder.itemView.setOnFocusChangeListener(new FocusListener(position, 3, this, viewHolder));
        viewHolder.itemView.setOnClickListener(new ActionClickListener4(this, position, 4));
        // LiveActivity's rows take DpadKeyHandler kind 2 (its category map and this adapter).
        viewHolder.itemView.setOnKeyListener(refreshAction != null ? new DpadKeyHandler(2, item, this) : new ItemKeyListener(position, this, 2));
    }

    // Focused items get the pill background, the selected one the chip background
    public final void updateItemStyle(CategoryViewHolder holder, int position, boolean isFocused) {
        TextView textView = holder.label;

        boolean isSelected = position == ((Number) this.selectedIndexProvider.invoke()).intValue();

        if (isFocused) {
            textView.setBackgroundResource(R.drawable.bt_grad_pill);
            textView.setTextColor(Color.BLACK);
            return;
        } else if (isSelected) {
            textView.setBackgroundResource(R.drawable.bt_chip_sel);
            // -1 is opaque white as an ARGB int.
            textView.setTextColor(-1);
            return;
        } else {
            textView.setBackgroundColor(0);
            textView.setTextColor(-1);
            return;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
