/*
 * Parcelable wrapper of an IntentSender, a fill-in Intent and two int codes. Fields are written in
 * the fixed order sender, intent, requestCode, extraFlags, and the reading side in CREATOR must
 * use the same order.
 */
package app.tv;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentHolder implements Parcelable {
    public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new ParcelCreator(11);
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;
    public final int extraFlags;

    public PendingIntentHolder(IntentSender intentSender, Intent intent, int i, int i2) {
        this.sender = intentSender;
        this.intent = intent;
        this.requestCode = i;
        this.extraFlags = i2;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter("dest", dest);
        dest.writeParcelable(this.sender, i);
        dest.writeParcelable(this.intent, i);
        dest.writeInt(this.requestCode);
        dest.writeInt(this.extraFlags);
    }
}
