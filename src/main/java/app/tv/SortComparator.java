/*
 * Comparator whose rule is chosen by kind, with source holding what that rule needs. Kind 0 orders
 * strings by their index in a list. Kind 1 orders channel maps by the position a LinkedHashMap
 * stores for their stream_id. Kind 2 orders TrackOptions by key position. Kind 6 orders entries by
 * quality score, best first. Any other kind ranks entries by whether their id equals the
 * activity's pendingReplayId.
 */
package app.tv;

import app.tv.ProfileLists;

import com.bridatia.tv.myandroidtv.LiveActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator {
   public final int kind;
   public final Object source;

   @Override
   public final int compare(Object a, Object b) {
       switch (this.kind) {
           case 0: {
               ArrayList order = (ArrayList) this.source;
               // indexOf gives -1 for a string that is not in order.
               return ImageLoader2.compare(order.indexOf((String) a), order.indexOf((String) b));
           }
           case 1: {
               LinkedHashMap lastChannelPosition = (LinkedHashMap) this.source;
               Map var1 = (Map)a;
               Map var2 = (Map)b;
               Object var6 = ProfileLists.idText(var1.get("stream_id"));
               Object var5 = ProfileLists.idText(var2.get("stream_id"));
               // The key is stream_id passed through ProfileLists.idText. A channel missing from
               // the map yields a null Integer.
               return ImageLoader2.compare((Integer)lastChannelPosition.get(var6), (Integer)lastChannelPosition.get(var5));
           }
           case 2: {
               List catOrder = (List) this.source;
               TrackOption var3 = (TrackOption)a;
               TrackOption var4 = (TrackOption)b;
               // options missing from the order list sort last
               int indexOf = catOrder.indexOf(var3.key);
               // E.g. with order [a, b], keys b, z and a map to 1, 99 and 0.
               Integer key = Integer.valueOf(indexOf >= 0 ? indexOf : 99);
               int indexOf2 = catOrder.indexOf(var4.key);
               return ImageLoader2.compare(key, Integer.valueOf(indexOf2 >= 0 ? indexOf2 : 99));
           }
           case 6: {
               // Variants of one channel, best quality first (4K, FHD, HD, other, SD).
               String qa = ((Entry) a).quality;
               String qb = ((Entry) b).quality;
               // A null quality is scored as the empty string.
               return Double.compare(StreamIndex.qualityScore(qb == null ? "" : qb), StreamIndex.qualityScore(qa == null ? "" : qa));
           }
           default: {
               LiveActivity var7 = (LiveActivity) this.source;
               Entry v = (Entry) b;
               Entry var10 = (Entry) a;
               String str = var7.pendingReplayId;
               String var9 = v.id;
               // Unlike the other kinds, b's match comes first here, so the result runs opposite
               // to how ImageLoader2.compare ranks false against true.
               Boolean key = Intrinsics.areEqual(var9, str);
               return ImageLoader2.compare(key, Intrinsics.areEqual(var10.id, str));
           }
       }
   }

   public SortComparator(int kind) {
      // Leaves source null, so it suits only kind 6, the one rule that never reads source.
      this(kind, null);
   }

   public SortComparator(int var1, Object var2) {
      this.kind = var1;
      this.source = var2;
   }
}
