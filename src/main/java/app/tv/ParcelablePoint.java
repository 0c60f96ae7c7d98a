package app.tv;

import android.os.Parcelable;

/** One saved entry of a ParcelableTrack's items array (written with writeTypedArray). */
public interface ParcelablePoint extends Parcelable {
}
