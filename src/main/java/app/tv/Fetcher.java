/*
 * Contract for a cancellable, releasable data load that reports through a LoadCallback.
 */
package app.tv;

import com.bumptech.glide.Priority;

public interface Fetcher {
   void cancel();

   void release();

   Class getDataClass();

   int getPriority();

   void load(Priority priority, LoadCallback callback);
}
