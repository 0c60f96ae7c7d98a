/*
 * Maps a triple of classes to a Glide LoadPath under a lock, storing a shared fallback path
 * whenever no path is supplied. It also holds an atomic reference for a single cached entry.
 */
package app.tv;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class RegistryCache {
   public final AtomicReference cachedEntry;
   /**
    * An Object-to-Object path with one decode path that has no decoders and uses the unit
    * transcoder. It is stored in place of a null chain, so register never puts a null value in the
    * map.
    */
   public static final LoadPath fallback = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, UnitTranscoder.get(), null)), null);
   public final ArrayMap registry = new ArrayMap(0);

   public RegistryCache() {
      this.cachedEntry = new AtomicReference();
   }

   public final void register(Class firstClass, Class secondClass, Class thirdClass, LoadPath chain) {
      ArrayMap map = this.registry;
      // Writes lock on the map itself, because ArrayMap has no internal synchronization.
      synchronized(map) {
         map.put(new MultiClassKey(firstClass, secondClass, thirdClass), chain == null ? fallback : chain);
      }
   }
}
