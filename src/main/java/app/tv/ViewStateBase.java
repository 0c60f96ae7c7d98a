package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/** Base of the views' saved states: androidx AbsSavedState (keeps the super state). */
public abstract class ViewStateBase extends AbsSavedState {
    public ViewStateBase(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }

    public ViewStateBase(Parcelable superState) {
        super(superState);
    }
}
