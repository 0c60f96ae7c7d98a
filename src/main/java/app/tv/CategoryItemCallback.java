/*
 * Keeps the Settings2 screen, its categories overlay and the three category buttons so that, when
 * invoked, it passes them to Settings2.closeCategoriesOverlay and returns the Unit value expected
 * of a Callback2.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.Settings2;

/** The callback of Settings2's category picker: closes the overlay and shows the three category buttons again. */
public final class CategoryItemCallback implements Callback2 {
    public final Settings2 settings;
    public final View overlay;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategoryItemCallback(Settings2 settings, View overlay, View firstButton, View secondButton, View thirdButton, int kind) {
        this.settings = settings;
        this.overlay = overlay;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument is ignored, and only the captured views decide what closes.
        Settings2.closeCategoriesOverlay(this.settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        return UnitValue.INSTANCE;
    }
}
