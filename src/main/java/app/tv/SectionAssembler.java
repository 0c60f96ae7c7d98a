/*
 * Reassembles table sections that span transport stream packet payloads and hands each complete
 * one to reader. onError receives a payload whose flag bit 0 marks a unit start, and after any
 * reset it skips data until such a start arrives. Each section's 3-byte header gives its length,
 * and the body is buffered in sectionData across calls. An optional CRC32 is then checked, and
 * reader.onError gets the section without its CRC. onSessionCreated and onStart both force a wait
 * for the next unit start.
 */
package app.tv;

public final class SectionAssembler implements SessionCallback {
   public final LoadCallback reader;
   public final AmfInput sectionData;
   public boolean waitingForStart;
   public int sectionLength;
   public int bytesRead;
   public boolean crcEnabled;

   public SectionAssembler(LoadCallback reader) {
      this.reader = reader;
      this.sectionData = new AmfInput(32);
   }

   @Override
   public final void onError(int flags, AmfInput data) {
      boolean payloadUnitStart = (flags & 1) != 0;
      int payloadStart;
      if (payloadUnitStart) {
         int pointerField = data.readUnsignedByte();
         // The pointer field gives the offset from just after itself to the first new section. For
         // example, pointer 5 read at index 0 puts the start at 6.
         payloadStart = data.position + pointerField;
      } else {
         payloadStart = -1;
      }

      if (this.waitingForStart) {
         if (!payloadUnitStart) {
            return;
         }

         this.waitingForStart = false;
         data.setPosition(payloadStart);
         this.bytesRead = 0;
      }

      while (data.bytesLeft() > 0) {
         int read = this.bytesRead;
         AmfInput section = this.sectionData;
         if (read < 3) {
            if (read == 0) {
               int tableId = data.readUnsignedByte();
               data.setPosition(data.position - 1);
               // Table id 255 is stuffing: the rest of the payload is ignored, and assembly waits
               // for the next unit start.
               if (tableId == 255) {
                  this.waitingForStart = true;
                  return;
               }
            }

            int count = Math.min(data.bytesLeft(), 3 - this.bytesRead);
            data.readBytes(section.data, this.bytesRead, count);
            if ((this.bytesRead += count) == 3) {
               // Section header: table id, then flags and a 12-bit section length.
               section.setPosition(0);
               section.setLimit(3);
               section.skipBytes(1);
               int first = section.readUnsignedByte();
               int second = section.readUnsignedByte();
               this.crcEnabled = (first & 0x80) != 0;
               // Example: header bytes 0xB0 0x11 set the CRC flag and give 17 + 3 = 20 bytes,
               // including the header.
               int length = ((first & 0xf) << 8 | second) + 3;
               this.sectionLength = length;
               byte[] buffer = section.data;
               if (buffer.length < length) {
                  // The buffer grows by doubling or to the section size, whichever is larger, but
                  // never beyond 4098: the 4095 maximum of the 12-bit field plus the 3 header
                  // bytes.
                  section.ensureCapacity(Math.min(4098, Math.max(length, buffer.length * 2)));
               }
            }
            continue;
         }

         int count = Math.min(data.bytesLeft(), this.sectionLength - this.bytesRead);
         data.readBytes(section.data, this.bytesRead, count);
         int total = this.bytesRead += count;
         int length = this.sectionLength;
         if (total == length) {
            if (this.crcEnabled) {
               // A valid section, including its CRC, gives a CRC32 of zero. Any other value drops
               // the section and waits for a new unit start.
               if (androidx.media3.common.util.Util.crc32(section.data, 0, length, -1) != 0) {
                  this.waitingForStart = true;
                  return;
               }

               section.setLimit(this.sectionLength - 4);
            } else {
               section.setLimit(length);
            }

            section.setPosition(0);
            this.reader.onError(section);
            // Resetting lets the loop read a following section in the same payload.
            this.bytesRead = 0;
         }
      }
   }

   @Override
   public final void onSessionCreated(androidx.media3.common.util.TimestampAdjuster type, androidx.media3.extractor.ExtractorOutput source, ErrorInfo info) {
      this.reader.onLoaded(type, source, info);
      this.waitingForStart = true;
   }

   @Override
   public final void onStart() {
      this.waitingForStart = true;
   }
}
