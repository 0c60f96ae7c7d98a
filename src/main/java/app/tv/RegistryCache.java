package app.tv;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class RegistryCache {
   public final AtomicReference cachedEntry;
   public static final LoadChain fallback = new LoadChain(Object.class, Object.class, Object.class, Collections.singletonList(new DecodeStep(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new AppUtils(16), null)), null);
   public final KeyedMap registry = new KeyedMap(0);

   public RegistryCache() {
      this.cachedEntry = new AtomicReference();
   }

   public final void register(Class firstClass, Class secondClass, Class thirdClass, LoadChain chain) {
      KeyedMap map = this.registry;
      synchronized(map) {
         // Writes are synchronized on the registry. A null chain is stored as the shared fallback,
         // so values put here are never null.
         map.put(new TripleClassKey(firstClass, secondClass, thirdClass), chain == null ? fallback : chain);
      }
   }
}
