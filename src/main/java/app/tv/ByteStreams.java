/*
 * Reads an entire InputStream into one byte array. readAllBytes fills chunks kept in an
 * ArrayDeque, starting at 128 bytes and growing, and joinChunks then copies them in order into one
 * array holding exactly the bytes read.
 */
package app.tv;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
   static {
      com.google.common.io.ByteStreams.nullOutputStream();
   }

   public static byte[] joinChunks(ArrayDeque chunks, int totalLength) {
      if (chunks.isEmpty()) {
         return new byte[0];
      } else {
         byte[] first = (byte[])chunks.remove();
         byte[] result = first;
         // If the first chunk holds exactly the total, it is returned without a copy. A total
         // below its length, such as 50 bytes read into a 128-byte chunk, makes remaining
         // negative, so copyOf just truncates.
         if (first.length != totalLength) {
            int remaining = totalLength - first.length;
            byte[] combined = Arrays.copyOf(first, totalLength);

            while (remaining > 0) {
               byte[] chunk = (byte[])chunks.remove();
               int count = Math.min(remaining, chunk.length);
               System.arraycopy(chunk, 0, combined, totalLength - remaining, count);
               remaining -= count;
            }

            result = combined;
         }

         return result;
      }
   }

   public static byte[] readAllBytes(InputStream in) throws IOException {
      ArrayDeque chunks = new ArrayDeque(20);
      // highestOneBit(0) is 0, so the first chunk is 128 bytes.
      int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));

      int total = 0;
      while (total < 2147483639) {
         int size = Math.min(chunkSize, 2147483639 - total);
         byte[] chunk = new byte[size];
         chunks.add(chunk);

         int offset;
         int read;
         for (offset = 0; offset < size; total += read) {
            read = in.read(chunk, offset, size - offset);
            if (read == -1) {
               return joinChunks(chunks, total);
            }

            offset += read;
         }

         // Chunks grow fourfold below 4096 bytes and twofold after that: 128, 512, 2048, 8192,
         // 16384.
         chunkSize = LifecycleScopes.clampToInt((long)chunkSize * (long)(chunkSize < 4096 ? 4 : 2));
      }

      // At the size limit one more byte is probed, and any data left means the input cannot fit.
      if (in.read() != -1) {
         throw new OutOfMemoryError("input is too large to fit in a byte array");
      } else {
         return joinChunks(chunks, 2147483639);
      }
   }
}
