package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

// androidx AbsSavedState under the local name.
public abstract class ViewStateBase extends AbsSavedState {
    public ViewStateBase(Parcelable superState) {
        super(superState);
    }

    public ViewStateBase(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
