package app.tv;

import android.os.Parcel;

import androidx.media3.common.DrmInitData;

/** media3's DrmInitData under a local name (a segment's DRM data); data is the real one. */
public final class ItemType {
    public final DrmInitData data;

    public ItemType(Parcel parcel) {
        this.data = DrmInitData.CREATOR.createFromParcel(parcel);
    }
}
