package app.tv;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One creator serves many types, chosen by kind. createFromParcel and newArray must map each kind
 * to the same type, and unknown kinds fall back to ParcelableDefault.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch(kind) {
            case 1:
                ParcelableBool animator = new ParcelableBool(parcel);
                // Read after the constructor has consumed its fields, so this order must mirror
                // the writer.
                animator.value = parcel.readByte() != 0;
                return animator;
            case 10:
                return new ParcelablePack(parcel);
            case 15:
                // Reads two ints in order; both argument reads are evaluated left to right.
                return ParcelableRect.of(parcel.readInt(), parcel.readInt());
            case 16:
                ParcelableFlags policy = new ParcelableFlags(parcel);
                policy.flags = parcel.readInt();
                return policy;
            case 17:
                return new ParcelImpl(parcel);
            case 18:
                ParcelableRange ranges = new ParcelableRange();
                ranges.start = parcel.readInt();
                ranges.end = parcel.readInt();
                ranges.inclusive = parcel.readInt() == 1;
                int size = parcel.readInt();
                // A size of zero or less reads no array and leaves values untouched.
                if (size > 0) {
                    int[] rangeValues = new int[size];
                    ranges.values = rangeValues;
                    parcel.readIntArray(rangeValues);
                }
                return ranges;
            case 19:
                ParcelableGroup groupable = new ParcelableGroup();
                groupable.id = parcel.readInt();
                groupable.type = parcel.readInt();
                int labelTotal = parcel.readInt();
                // Counts are stored even when zero or negative; arrays are read only for positive
                // counts.
                groupable.labelCount = labelTotal;
                if (labelTotal > 0) {
                    int[] labelArray = new int[labelTotal];
                    groupable.labels = labelArray;
                    parcel.readIntArray(labelArray);
                }
                int itemTotal = parcel.readInt();
                groupable.itemCount = itemTotal;
                if (itemTotal > 0) {
                    int[] itemArray = new int[itemTotal];
                    groupable.itemIds = itemArray;
                    parcel.readIntArray(itemArray);
                }
                // Booleans travel as ints, where only 1 means true.
                groupable.expanded = parcel.readInt() == 1;
                groupable.selected = parcel.readInt() == 1;
                groupable.visible = parcel.readInt() == 1;
                groupable.children = parcel.readArrayList(ParcelableRange.class.getClassLoader());
                return groupable;
            case 2:
                return new ParcelablePoint(parcel);
            case 3:
                return new ParcelableLine(parcel);
            case 4:
                ParcelableRect firstRect = (ParcelableRect) parcel.readParcelable(ParcelableRect.class.getClassLoader());
                ParcelableRect secondRect = (ParcelableRect) parcel.readParcelable(ParcelableRect.class.getClassLoader());
                ParcelableRect thirdRect = (ParcelableRect) parcel.readParcelable(ParcelableRect.class.getClassLoader());
                TimeValue timeValue = (TimeValue) parcel.readParcelable(TimeValue.class.getClassLoader());
                int rangeValue = parcel.readInt();
                // The constructor takes the time value before the third rect, unlike the read
                // order.
                return new RangeBounds(firstRect, secondRect, timeValue, thirdRect, rangeValue);
            case 5:
                return new TimeValue(parcel.readLong());
            case 6:
                return new ItemType(parcel);
            case 7:
                return new DrmSchemeData(parcel);
            case 8:
                ParcelableCue annotation = new ParcelableCue();
                annotation.text = parcel.readString();
                annotation.value = parcel.readInt();
                return annotation;
            case 9:
                SavedState2 state = new SavedState2();
                // These defaults are overwritten by the reads below, which must follow the
                // writer's order exactly.
                state.title = null;
                state.ids = new ArrayList();
                state.sections = new ArrayList();
                state.categories = parcel.createStringArrayList();
                state.tags = parcel.createStringArrayList();
                state.items = parcel.createTypedArray(ParcelablePoint.CREATOR);
                state.version = parcel.readInt();
                state.title = parcel.readString();
                state.ids = parcel.createStringArrayList();
                state.sections = parcel.createTypedArrayList(ParcelableLine.CREATOR);
                state.entries = parcel.createTypedArrayList(ParcelableCue.CREATOR);
                return state;
            case 11:
                Checks.checkNotNullParameter("inParcel", parcel);
                Parcelable senderParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // Only the sender is null-checked; the intent is passed on exactly as read.
                Checks.checkNotNull(senderParcelable);
                // Arguments evaluate left to right: sender, intent, then two ints.
                return new PendingIntentHolder((IntentSender) senderParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 12:
                ParcelableSize size2 = new ParcelableSize();
                size2.width = parcel.readInt();
                size2.height = parcel.readInt();
                size2.enabled = parcel.readInt() == 1;
                return size2;
            case 13:
                ParcelableInt pair = new ParcelableInt(parcel);
                pair.value = (Integer) parcel.readValue(ParcelableInt.class.getClassLoader());
                return pair;
            case 14:
                String name = parcel.readString();
                Checks.checkNotNull(name);
                int count = parcel.readInt();
                // Count is the initial capacity, so a negative count throws
                // IllegalArgumentException. Keys and values must be non-null, and a duplicate key
                // keeps its last value.
                Map linkedHashMap = new LinkedHashMap(count);
                for (int i = 0; i < count; i++) {
                    String key = parcel.readString();
                    Checks.checkNotNull(key);
                    String value = parcel.readString();
                    Checks.checkNotNull(value);
                    linkedHashMap.put(key, value);
                }
                return new ParcelableMap(name, linkedHashMap);
            case 0:
                Checks.checkNotNullParameter("parcel", parcel);
                int code = parcel.readInt();
                // A leading 0 flag means no intent was written; otherwise the Intent follows
                // inline.
                Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                return new ParcelableIntent(data, code);
            default:
                return new ParcelableDefault(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch(kind) {
            case 1:
                return new ParcelableBool[i];
            case 10:
                return new ParcelablePack[i];
            case 15:
                return new ParcelableRect[i];
            case 16:
                return new ParcelableFlags[i];
            case 17:
                return new ParcelImpl[i];
            case 18:
                return new ParcelableRange[i];
            case 19:
                return new ParcelableGroup[i];
            case 2:
                return new ParcelablePoint[i];
            case 3:
                return new ParcelableLine[i];
            case 4:
                return new RangeBounds[i];
            case 5:
                return new TimeValue[i];
            case 7:
                return new DrmSchemeData[i];
            case 8:
                return new ParcelableCue[i];
            case 9:
                return new SavedState2[i];
            case 11:
                return new PendingIntentHolder[i];
            case 12:
                return new ParcelableSize[i];
            case 14:
                return new ParcelableMap[i];
            case 6:
                return new ItemType[i];
            case 13:
                return new ParcelableInt[i];
            case 0:
                return new ParcelableIntent[i];
            default:
                return new ParcelableDefault[i];
        }
    }
}
