/*
 * Rebuilds saved view states from a Parcel, choosing the class by the kind fixed at construction:
 * 4 gives SavedState, 5 gives SavedState3. Both createFromParcel forms and newArray switch on that
 * same kind.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of the views' saved states, picked by kind (4: SavedState, 5: SavedState3). */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // Any kind other than 4 or 5 cannot be read and throws.
        switch (this.kind) {
            case 4:
                return new SavedState(parcel, classLoader);
            case 5:
                return new SavedState3(parcel, classLoader);
            default:
                throw new IllegalStateException("No saved state of kind " + this.kind);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Without a loader, null is passed on to the kind's constructor.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 4:
                return new SavedState[size];
            case 5:
                return new SavedState3[size];
            default:
                return new Object[size];
        }
    }
}
