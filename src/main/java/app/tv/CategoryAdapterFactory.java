/*
 * Keeps the Settings screen, its category overlay and its three category buttons so that, when
 * invoked, it hands them to ItemAdapter.closeCategoryEditor and returns the Unit value expected of
 * a Callback2.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.Settings;

/** The callback of Settings' category picker (ItemAdapter type 1): closes the category editor. */
public final class CategoryAdapterFactory implements Callback2 {
    public final Settings settings;
    public final View overlay;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategoryAdapterFactory(Settings settings, View overlay, View firstButton, View secondButton, View thirdButton, int kind) {
        this.settings = settings;
        this.overlay = overlay;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument is ignored, so any caller can use this callback to close the editor.
        ItemAdapter.closeCategoryEditor(this.settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        return UnitValue.INSTANCE;
    }
}
