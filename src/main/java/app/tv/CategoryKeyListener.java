package app.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.Settings2;

/**
 * Keys on the save / return buttons of the categories overlay. Settings' form hands them to its
 * CategoryKeyHandler; Settings2's form does the same itself: back or left from a button goes into
 * the list when it has rows, otherwise the overlay closes.
 */
public final class CategoryKeyListener implements View.OnKeyListener {
    public final CategoryKeyHandler handler;
    public final int index;
    public final RecyclerView list;
    public final Settings2 settings;
    public final View overlay;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;

    public CategoryKeyListener(CategoryKeyHandler handler, int index) {
        this.handler = handler;
        this.index = index;
        this.list = null;
        this.settings = null;
        this.overlay = null;
        this.firstButton = null;
        this.secondButton = null;
        this.thirdButton = null;
    }

    public CategoryKeyListener(RecyclerView list, Settings2 settings, View overlay, View firstButton, View secondButton, View thirdButton) {
        this.handler = null;
        this.index = 0;
        this.list = list;
        this.settings = settings;
        this.overlay = overlay;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.handler != null) {
            return (Boolean) this.handler.invoke(v, keyCode, event);
        }
        // Only back (4) and D-pad left (21) key-down events are handled.
        if (event.getAction() != 0 || (keyCode != 4 && keyCode != 21)) {
            return false;
        }
        RecyclerView.Adapter adapter = this.list.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        View focus = this.settings.settingsContainer != null ? this.settings.settingsContainer.findFocus() : null;
        boolean onButton = focus != null && (focus.getId() == R.id.btn_categories_save || focus.getId() == R.id.btn_categories_return);
        if (onButton && !empty) {
            this.list.post(new RecyclerFocusRunnable(this.list, 1));
        } else {
            Settings2.closeCategoriesOverlay(this.settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        }
        return true;
    }
}
