/*
 * Saved view state that adds a checked flag, written as an int after the superclass state and read
 * back in the same order.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends ViewStateBase {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(4);
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedState.class.getClassLoader();
        }
        // Only the value 1 restores true; any other int gives false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
