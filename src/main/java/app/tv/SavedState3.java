/*
 * Saved view state that carries one extra Parcelable after the base state; writeToParcel writes it
 * last and the Parcel constructor reads it last, so both must keep that order.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState3 extends ViewStateBase {
    public static final Parcelable.Creator<SavedState3> CREATOR = new ParcelableCreator(5);
    public Parcelable savedParcelable;

    public SavedState3(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null class loader falls back to the loader of LayoutManagerBase.
        this.savedParcelable = parcel.readParcelable(classLoader == null
                ? LayoutManagerBase.class.getClassLoader() : classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.savedParcelable, 0);
    }

    /**
     * savedParcelable stays null here until assigned.
     */
    public SavedState3(Parcelable parcelable) {
        super(parcelable);
    }
}
