/*
 * Parcelable holder of string lists, typed point items, a version, a title and typed lists.
 * writeToParcel writes them in a fixed order, and the creator built with ParcelCreator(9) has to
 * read them back in that same order.
 */
package app.tv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableTrack implements Parcelable {
   public static final Parcelable.Creator<ParcelableTrack> CREATOR = new ParcelCreator(9);
   public ArrayList categories;
   public ArrayList tags;
   public ParcelablePoint[] items;
   public int version;
   public String title;
   public ArrayList ids;
   public ArrayList sections;
   public ArrayList entries;

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // This order is the parcel layout. Reordering or inserting a write shifts every later field
      // for the reader.
      out.writeStringList(this.categories);
      out.writeStringList(this.tags);
      out.writeTypedArray(this.items, flags);
      out.writeInt(this.version);
      out.writeString(this.title);
      out.writeStringList(this.ids);
      out.writeTypedList(this.sections);
      out.writeTypedList(this.entries);
   }
}
