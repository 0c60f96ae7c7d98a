/*
 * Immutable holder of a stream's Uri, its media3 Format and a label string, with no checks or
 * behaviour.
 */
package app.tv;

import android.net.Uri;

import androidx.media3.common.Format;

public final class StreamSource {
   public final Uri uri;
   public final Format format;
   public final String label;

   public StreamSource(Uri var1, Format var2, String var3) {
      super();
      this.uri = var1;
      this.format = var2;
      this.label = var3;
   }
}
