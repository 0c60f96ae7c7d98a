/*
 * Shows a list of category strings as focusable rows. Each row gets its cleaned title and a fixed
 * font, and it is styled by its own focus and by the index that the selectedIndex lambda reports.
 * Every bind attaches a FocusListener of kind 4, which restyles the row through updateItemStyle
 * and, when the row gains focus, calls onCategoryFocused. Click and key listeners are built from
 * the same position. Each style branch sets both the background and the text color, so a recycled
 * row takes the full look of its new position on bind.
 */
package app.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryAdapter2 extends RecyclerAdapter {
    public final List items;
    public final MenuActionLambda onCategoryKeyPressed;
    public final MenuActionLambda onCategorySelected;
    public final Callback2 onCategoryFocused;
    public final MenuActionLambda selectedIndex;
    public final ListenerFunction scrollHandler;
    public MenuActionLambda pendingSelection;

    /**
     * The lambdas are stored in this order: the first becomes selectedIndex, the Callback2 becomes
     * onCategoryFocused, the ListenerFunction becomes scrollHandler, and the last two become
     * onCategorySelected and onCategoryKeyPressed.
     */
    public CategoryAdapter2(ArrayList arrayList, MenuActionLambda menuActionLambda, Callback2 clickListener, ListenerFunction listenerFunction, MenuActionLambda menuActionLambda2, MenuActionLambda menuActionLambda3) {
        Checks.checkNotNullParameter("items", arrayList);
        this.items = arrayList;
        this.selectedIndex = menuActionLambda;
        this.onCategoryFocused = clickListener;
        this.scrollHandler = listenerFunction;
        this.onCategorySelected = menuActionLambda2;
        this.onCategoryKeyPressed = menuActionLambda3;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, final int i) {
        MovieCategoryViewHolder movieCategoryViewHolder = (MovieCategoryViewHolder) baseViewHolder;
        TextView textView = movieCategoryViewHolder.labelView;
        // Every element is cast to String, so items must hold only strings or binding throws
        // ClassCastException.
        String str = (String) this.items.get(i);
        HashMap hashMap = HtmlUtil.languageAliases;
        textView.setText(HtmlUtil.cleanTitle(str));
        View view = movieCategoryViewHolder.itemView;
        textView.setTypeface(FontLoader.getFont(view.getContext(), R.font.rubik_light));
        // Passing the view's current focus state applies the right look at once, without waiting
        // for a focus change.
        updateItemStyle(movieCategoryViewHolder, i, view.hasFocus());
        // Kind 4 sends FocusListener to its default branch. That branch casts this adapter and
        // holder back, calls updateItemStyle, and reports the position to onCategoryFocused when
        // the row gains focus.
        view.setOnFocusChangeListener(new FocusListener(i, 4, this, movieCategoryViewHolder));
        final int i2 = 8;
        view.setOnClickListener(new ActionClickListener4(this, i, i2));
        view.setOnKeyListener(new KeyActionListener(i, this, 4));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewB = LocaleUtils.inflate(viewGroup, R.layout.item_movie_category, viewGroup, false);
        Checks.checkNotNull(viewB);
        return new MovieCategoryViewHolder(viewB);
    }

    public final void updateItemStyle(MovieCategoryViewHolder movieCategoryViewHolder, int i, boolean z) {
        TextView textView = movieCategoryViewHolder.labelView;
        // The selected index is read fresh on each call, and focus wins over selection. Example:
        // with index 2 selected and focus on row 5, row 5 gets the pill with dark text, row 2 gets
        // the chip with white text, and every other row gets a transparent background.
        boolean z2 = i == ((Number) this.selectedIndex.invoke()).intValue();
        if (z) {
            textView.setBackgroundResource(R.drawable.bt_grad_pill);
            textView.setTextColor(-16777216);
        } else if (z2) {
            textView.setBackgroundResource(R.drawable.bt_chip_sel);
            textView.setTextColor(-1);
        } else {
            textView.setBackgroundColor(0);
            textView.setTextColor(-1);
        }
    }
}
