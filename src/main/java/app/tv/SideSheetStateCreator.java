/*
 * Rebuilds SideSheetSavedState from a Parcel, with or without a class loader, and makes typed
 * arrays of it for the Parcelable machinery.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of SideSheetSavedState. */
public final class SideSheetStateCreator implements Parcelable.ClassLoaderCreator<SideSheetSavedState> {
    @Override
    public SideSheetSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SideSheetSavedState(parcel, classLoader);
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel parcel) {
        // Without a loader, the saved state gets null as its class loader.
        return new SideSheetSavedState(parcel, null);
    }

    @Override
    public SideSheetSavedState[] newArray(int size) {
        return new SideSheetSavedState[size];
    }
}
