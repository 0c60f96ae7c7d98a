/*
 * A Parcelable.Creator whose kind, fixed at construction, picks which type both methods produce;
 * DrmSchemeData.CREATOR, for example, uses kind 7. createFromParcel must read fields in exactly
 * the order the matching writer put them. newArray builds a typed array of the same kind's type.
 */
package app.tv;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.StreamKey;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

import coil.memory.MemoryCache;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One creator serves many types, chosen by kind. createFromParcel and newArray must map each kind
 * to the same type, and unknown kinds fall back to media3's StreamKey. The library kinds hand on to
 * the libraries' own creators; kinds whose library type is not public (1, 2, 3, 8, 9, 10, 13, 15,
 * 16, 18) are read by those libraries themselves and have no case here.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Kinds 6 and 7 use this app's Parcel constructors; kinds 11, 14 and 0 read their fields
        // inline below.
        switch(kind) {
            case 17:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 19:
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 4:
                return CalendarConstraints.CREATOR.createFromParcel(parcel);
            case 5:
                // Reads exactly one long, so the writer for this kind must have put only that
                // value.
                return DateValidatorPointForward.from(parcel.readLong());
            case 6:
                return new ItemType(parcel);
            case 7:
                return new DrmSchemeData(parcel);
            case 11:
                Checks.checkNotNullParameter("inParcel", parcel);
                // Reads an IntentSender, which is checked non-null, then an Intent that may be
                // null, then two ints passed through in order.
                Parcelable senderParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                Checks.checkNotNull(senderParcelable);
                return new PendingIntentHolder((IntentSender) senderParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 12:
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 14:
                // The layout is a name, an entry count, then that many key/value string pairs; a
                // null name, key or value fails its check. LinkedHashMap keeps the parcel's order,
                // so a count of 2 with pairs a=1 and b=2 gives {a=1, b=2}.
                String name = parcel.readString();
                Checks.checkNotNull(name);
                int count = parcel.readInt();
                Map linkedHashMap = new LinkedHashMap(count);
                for (int i = 0; i < count; i++) {
                    String key = parcel.readString();
                    Checks.checkNotNull(key);
                    String value = parcel.readString();
                    Checks.checkNotNull(value);
                    linkedHashMap.put(key, value);
                }
                return new MemoryCache.Key(name, linkedHashMap);
            case 0:
                Checks.checkNotNullParameter("parcel", parcel);
                // The layout is an int code, then an int flag: 0 means no Intent follows, and any
                // other value means an Intent is read next.
                int code = parcel.readInt();
                Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new ParcelableIntent(data, code);
            default:
                return StreamKey.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Each case must name the same type that createFromParcel builds for that kind, or a typed
        // array will not hold the created objects.
        switch(kind) {
            case 17:
                return new ParcelImpl[i];
            case 19:
                return new StaggeredGridLayoutManager.SavedState[i];
            case 4:
                return new CalendarConstraints[i];
            case 5:
                return new DateValidatorPointForward[i];
            case 7:
                return new DrmSchemeData[i];
            case 11:
                return new PendingIntentHolder[i];
            case 12:
                return new LinearLayoutManager.SavedState[i];
            case 14:
                return new MemoryCache.Key[i];
            case 6:
                return new ItemType[i];
            case 0:
                return new ParcelableIntent[i];
            default:
                return new StreamKey[i];
        }
    }
}
