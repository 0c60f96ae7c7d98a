package app.tv;

import java.io.IOException;
import java.io.InputStream;

/**
 * Exposes a ByteInput as an InputStream. Kind 0 reads an in-memory Buffer2; any other kind reads a
 * BufferedInput that refills from its source.
 */
public final class SourceInputStream extends InputStream {
   public final int kind;
   public final ByteInput owner;

   public SourceInputStream(ByteInput owner, int kind) {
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
            // The byte count is a long, so it is clamped to int.
            return (int)Math.min(((Buffer2)this.owner).size, Integer.MAX_VALUE);
         default: {
            BufferedInput input = (BufferedInput)this.owner;
            if (input.closed) {
               throw new IOException("closed");
            } else {
               return (int)Math.min(input.buffer.size, Integer.MAX_VALUE);
            }
         }
      }
   }

   @Override
   public final void close() {
      switch (this.kind) {
         // Closing a plain buffer stream does nothing, and the buffer stays usable.
         case 0:
            break;
         default:
            ((BufferedInput)this.owner).close();
      }
   }

   @Override
   public final int read() throws IOException {
      switch (this.kind) {
         case 0: {
            Buffer2 buffer = (Buffer2)this.owner;
            // Masking with 255 returns 0..255, so -1 only ever means end of data.
            return buffer.size > 0L ? buffer.readByte() & 255 : -1;
         }
         default: {
            BufferedInput input = (BufferedInput)this.owner;
            Buffer2 buffer = input.buffer;
            if (input.closed) {
               throw new IOException("closed");
            } else if (buffer.size == 0L && input.source.read(buffer, 8192L) == -1L) {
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
            return (Buffer2)this.owner + ".inputStream()";
         default:
            return (BufferedInput)this.owner + ".inputStream()";
      }
   }

   @Override
   public final int read(byte[] bytes, int start, int count) throws IOException {
      switch (this.kind) {
         case 0:
            Checks.checkNotNullParameter("sink", bytes);
            return ((Buffer2)this.owner).read(bytes, start, count);
         default: {
            Checks.checkNotNullParameter("data", bytes);
            BufferedInput input = (BufferedInput)this.owner;
            Buffer2 buffer = input.buffer;
            if (input.closed) {
               throw new IOException("closed");
            } else {
               ColorUtils.checkOffsetAndCount(bytes.length, start, count);
               return buffer.size == 0L && input.source.read(buffer, 8192L) == -1L ? -1 : buffer.read(bytes, start, count);
            }
         }
      }
   }
}
