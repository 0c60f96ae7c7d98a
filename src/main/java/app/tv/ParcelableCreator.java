package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

// Parcelable creator chosen by kind; kind 5 builds SavedState3.
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator<SavedState3> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedState3 createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedState3(parcel, classLoader);
    }

    @Override
    public SavedState3 createFromParcel(Parcel parcel) {
        return new SavedState3(parcel, null);
    }

    @Override
    public SavedState3[] newArray(int size) {
        return new SavedState3[size];
    }
}
