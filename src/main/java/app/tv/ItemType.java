/*
 * Holds a scheme type and an array of DrmSchemeData. It writes both to a parcel and reads them
 * back in the same order through the kind-6 ParcelCreator. Equality and hashing cover both fields,
 * and array elements are compared one by one.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

/** DRM init data of a segment: an optional scheme type and its scheme data entries (parcel kind 6). */
public final class ItemType implements Parcelable {
    public static final Parcelable.Creator<ItemType> CREATOR = new ParcelCreator(6);
    public final String schemeType;
    public final DrmSchemeData[] schemeDatas;
    public final int schemeDataCount;

    public ItemType(String schemeType, DrmSchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    public ItemType(Parcel parcel) {
        this.schemeType = parcel.readString();
        DrmSchemeData[] datas = parcel.createTypedArray(DrmSchemeData.CREATOR);
        // A null array from the parcel becomes an empty one. After reading, schemeDatas is never
        // null and schemeDataCount is 0 in that case.
        this.schemeDatas = datas == null ? new DrmSchemeData[0] : datas;
        this.schemeDataCount = this.schemeDatas.length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.schemeType);
        // The parcel constructor reads the string and then the typed array, so these two writes
        // must stay in this order.
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemType)) {
            return false;
        }
        ItemType other = (ItemType) obj;
        return Objects.equals(this.schemeType, other.schemeType) && Arrays.equals(this.schemeDatas, other.schemeDatas);
    }

    @Override
    public int hashCode() {
        // For example, a null scheme type with an empty array gives 0 * 31 + 1 = 1, since
        // Arrays.hashCode of an empty array is 1.
        return (this.schemeType == null ? 0 : this.schemeType.hashCode()) * 31 + Arrays.hashCode(this.schemeDatas);
    }
}
