/*
 * Adapts an okio source to java.io.InputStream. With kind 0 the owner is a Buffer read directly.
 * Any other kind reads through a RealBufferedSource, which refills its buffer from the underlying
 * source in 8192-byte requests only when the buffer is empty, and throws IOException once closed.
 * close only affects the RealBufferedSource form.
 */
package app.tv;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.RealBufferedSource;

public final class SourceInputStream extends InputStream {
   /**
    * 0 means owner must be a Buffer and anything else a RealBufferedSource; a mismatch fails with
    * ClassCastException on first use.
    */
   public final int kind;
   public final BufferedSource owner;

   public SourceInputStream(BufferedSource owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   private final void noOp() {
   }

   @Override
   public final int available() throws IOException {
      switch (this.kind) {
         case 0:
            // Size is a long and is clamped, so a 3 GB buffer reports Integer.MAX_VALUE.
            return (int)Math.min(((Buffer)this.owner).size(), Integer.MAX_VALUE);
         default: {
            RealBufferedSource input = (RealBufferedSource)this.owner;
            if (input.closed) {
               throw new IOException("closed");
            } else {
               // Counts only bytes already buffered; the underlying source is not read.
               return (int)Math.min(input.bufferField.size(), Integer.MAX_VALUE);
            }
         }
      }
   }

   @Override
   public final void close() {
      switch (this.kind) {
         case 0:
            break;
         default:
            ((RealBufferedSource)this.owner).close();
      }
   }

   @Override
   public final int read() throws IOException {
      switch (this.kind) {
         case 0: {
            Buffer buffer = (Buffer)this.owner;
            // Masking with 255 returns bytes as 0 to 255, keeping -1 free to mean end of stream.
            return buffer.size() > 0L ? buffer.readByte() & 255 : -1;
         }
         default: {
            RealBufferedSource input = (RealBufferedSource)this.owner;
            Buffer buffer = input.bufferField;
            if (input.closed) {
               throw new IOException("closed");
            } else if (buffer.size() == 0L && input.source.read(buffer, 8192L) == -1L) {
               return -1;
            } else {
               return buffer.readByte() & 255;
            }
         }
      }
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 0:
            return (Buffer)this.owner + ".inputStream()";
         default:
            return (RealBufferedSource)this.owner + ".inputStream()";
      }
   }

   @Override
   public final int read(byte[] bytes, int start, int count) throws IOException {
      switch (this.kind) {
         case 0:
            Checks.checkNotNullParameter("sink", bytes);
            return ((Buffer)this.owner).read(bytes, start, count);
         default: {
            Checks.checkNotNullParameter("data", bytes);
            RealBufferedSource input = (RealBufferedSource)this.owner;
            Buffer buffer = input.bufferField;
            if (input.closed) {
               throw new IOException("closed");
            } else {
               // Bounds check example: length 10 with start 8 and count 4 fails because 8 exceeds
               // 10 - 4.
               if ((start | count) < 0 || start > bytes.length - count) throw new ArrayIndexOutOfBoundsException("size=" + bytes.length + " offset=" + start + " byteCount=" + count);
               // At most one refill happens, so a call may return fewer than count bytes.
               return buffer.size() == 0L && input.source.read(buffer, 8192L) == -1L ? -1 : buffer.read(bytes, start, count);
            }
         }
      }
   }
}
