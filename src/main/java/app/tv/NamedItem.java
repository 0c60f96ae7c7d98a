/*
 * Base holding a display name, which toString also returns. channel and bytes are final and always
 * return null, and apply is empty for subclasses to override.
 */
package app.tv;

public abstract class NamedItem {
   public final String name;

   public NamedItem(String name) {
      this.name = name;
   }

   public final androidx.media3.common.Format channel() {
      return null;
   }

   public final byte[] bytes() {
      return null;
   }

   public void apply(androidx.media3.common.MediaMetadata.Builder binding) {
   }

   @Override
   public String toString() {
      return this.name;
   }
}
