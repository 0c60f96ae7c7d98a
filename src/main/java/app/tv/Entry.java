/*
 * Immutable value of an id, name and quality string. It is compared field by field through
 * Checks.areEqual, hashed by combining all three fields, and printed as Entry(id=..., name=...,
 * quality=...).
 */
package app.tv;

public final class Entry {
   public final String id;
   public final String name;
   public final String quality;

   public Entry(String id, String name, String quality) {
      this.id = id;
      this.name = name;
      this.quality = quality;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Entry)) {
         return false;
      } else {
         Entry entry = (Entry)other;
         if (!Checks.areEqual(this.id, entry.id)) {
            return false;
         } else if (!Checks.areEqual(this.name, entry.name)) {
            return false;
         } else {
            return Checks.areEqual(this.quality, entry.quality);
         }
      }
   }

   @Override
   public final int hashCode() {
      // id and quality are dereferenced directly, so hashing needs both to be non-null. name goes
      // through StringUtils2.hashCombine with the running hash id * 31.
      int i = this.id.hashCode();
      int k = StringUtils2.hashCombine(this.name, i * 31, 31);
      return this.quality.hashCode() + k;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Entry(id=");
      builder.append(this.id);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", quality=");
      return StringUtils2.finish(builder, this.quality, ")");
   }
}
