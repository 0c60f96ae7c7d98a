package app.tv;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;

/** An activity result (result code and data Intent) under the app's name; parcel kind 0, written as androidx's ActivityResult. */
public final class ParcelableIntent implements Parcelable {
    public static final Parcelable.Creator<ParcelableIntent> CREATOR = new ParcelCreator(0);
    public final int resultCode;
    public final Intent data;

    public ParcelableIntent(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        new ActivityResult(this.resultCode, this.data).writeToParcel(dest, flags);
    }
}
