package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.Settings;

import kotlin.jvm.internal.Ref;

/** Settings' "Return" in the category editor: closes it without saving and focuses the category button it came from. */
public final class CategoryCancelClickListener implements View.OnClickListener {
    public final View overlay;
    public final Settings settings;
    public final Ref.ObjectRef currentButton;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategoryCancelClickListener(View overlay, Settings settings, Ref.ObjectRef currentButton, View firstButton, View secondButton, View thirdButton, int kind) {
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
        ItemAdapter.closeCategoryEditor(this.settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        // Posted after closeCategoryEditor's own follow-up, so the button keeps the focus.
        View button = (View) this.currentButton.element;
        if (button != null) {
            button.post(new ViewFocusTask(button, 3));
        }
    }
}
