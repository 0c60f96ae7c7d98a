/*
 * Keeps a side sheet's state int across view state saving and restoring. One constructor captures
 * behavior.getState() over an empty superstate. The parcel constructor reads the int back after
 * the superclass's data, and writeToParcel writes it in that same order.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends ViewStateBase {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SideSheetStateCreator();
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must come after the superclass read, because writeToParcel writes the int after the
        // superclass data.
        this.state = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.state);
    }

    public SideSheetSavedState(SideSheetBehavior behavior) {
        // EMPTY_STATE stands in for a superstate, so nothing from a parent view is carried.
        super(AbsSavedState.EMPTY_STATE);
        this.state = behavior.getState();
    }
}
