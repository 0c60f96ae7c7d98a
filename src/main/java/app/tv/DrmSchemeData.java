/*
 * Value object for one DRM scheme entry: a required UUID, an optional name, a normalized MIME type
 * and optional init bytes, carried between components as a Parcelable. equals and hashCode use all
 * four fields, comparing the bytes by content, and the hash is cached after its first computation.
 * writeToParcel and the Parcel constructor must keep the same field order. CREATOR reads through
 * ParcelCreator kind 7.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.MimeTypes;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class DrmSchemeData implements Parcelable {
    public static final Parcelable.Creator<DrmSchemeData> CREATOR = new ParcelCreator(7);
    public final String schemeName;
    public final byte[] initData;
    /**
     * Zero means "not computed yet", so a hash that works out to 0 is recomputed on every call.
     */
    public int cachedHashCode;
    public final UUID schemeUuid;
    public final String mimeType;

    public DrmSchemeData(UUID uuid, String name, String mimeType, byte[] data) {
        // getClass() throws NullPointerException on a null uuid, and later on a null mimeType, so
        // both are required; name and data may be null.
        uuid.getClass();
        this.schemeUuid = uuid;
        this.schemeName = name;
        mimeType.getClass();
        this.mimeType = MimeTypes.normalizeMimeType(mimeType);
        this.initData = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DrmSchemeData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        DrmSchemeData drmSchemeData = (DrmSchemeData) obj;
        return Objects.equals(this.schemeName, drmSchemeData.schemeName) && Objects.equals(this.mimeType, drmSchemeData.mimeType) && Objects.equals(this.schemeUuid, drmSchemeData.schemeUuid) && Arrays.equals(this.initData, drmSchemeData.initData);
    }

    @Override
    public final int hashCode() {
        if (this.cachedHashCode == 0) {
            int hashCode = this.schemeUuid.hashCode() * 31;
            String name = this.schemeName;
            this.cachedHashCode = Arrays.hashCode(this.initData) + StringUtils2.hashWith(this.mimeType, (hashCode + (name == null ? 0 : name.hashCode())) * 31, 31);
        }
        return this.cachedHashCode;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        UUID uuid = this.schemeUuid;
        // The UUID goes out as two longs, most significant first, matching the order the Parcel
        // constructor reads them.
        parcel.writeLong(uuid.getMostSignificantBits());
        parcel.writeLong(uuid.getLeastSignificantBits());
        parcel.writeString(this.schemeName);
        parcel.writeString(this.mimeType);
        parcel.writeByteArray(this.initData);
    }

    public DrmSchemeData(Parcel parcel) {
        this.schemeUuid = new UUID(parcel.readLong(), parcel.readLong());
        this.schemeName = parcel.readString();
        String mime = parcel.readString();
        String defaultString = AppConstants.DEFAULT_STRING;
        // Taken as written, without normalizing again; values produced by writeToParcel were
        // already normalized by the first constructor.
        this.mimeType = mime;
        this.initData = parcel.createByteArray();
    }

}
