package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.Settings2;

/** Settings2's "Return" in the categories overlay: closes it without saving and focuses the category button it came from. */
public final class CategoryReturnListener implements View.OnClickListener {
    public final View overlay;
    public final Settings2 settings;
    public final ValueHolder currentButton;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategoryReturnListener(View overlay, Settings2 settings, ValueHolder currentButton, View firstButton, View secondButton, View thirdButton, int kind) {
        this.overlay = overlay;
        this.settings = settings;
        this.currentButton = currentButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Settings2.closeCategoriesOverlay(this.settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        // Posted after closeCategoriesOverlay's own follow-up, so the button keeps the focus.
        View button = (View) this.currentButton.value;
        if (button != null) {
            button.post(new ViewFocusTask(button, 3));
        }
    }
}
