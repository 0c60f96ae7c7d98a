/*
 * Decodes typed values from an AmfInput buffer, where each value is a one-byte type code followed
 * by its payload. readValue dispatches on that code and recurses for objects, maps and arrays, and
 * readString supplies both keys and text values. Every read advances the shared input position, so
 * calls must follow the byte order exactly.
 */
package app.tv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AmfDecoder extends TagReader {
    public long baseTime;
    public long[] offsets;
    public long[] sizes;

    /**
     * Reads a two-byte unsigned length and then that many bytes. The start offset is captured
     * before skipping, so the String is built from the bytes just passed over, decoded with the
     * platform default charset.
     */
    public static String readString(AmfInput amfInput) {
        int readUnsignedShort = amfInput.readUnsignedShort();
        int offset = amfInput.position;
        amfInput.skip(readUnsignedShort);
        return new String(amfInput.data, offset, readUnsignedShort);
    }

    public static Serializable readValue(int type, AmfInput amfInput) {
        // Unhandled type codes return null after consuming only the type byte, and every container
        // drops null values instead of storing them.
        if (type == 0) {
            return Double.valueOf(Double.longBitsToDouble(amfInput.readLong()));
        }
        if (type == 1) {
            return Boolean.valueOf(amfInput.readUnsignedByte() == 1);
        }
        if (type == 2) {
            return readString(amfInput);
        }
        if (type == 3) {
            HashMap hashMap = new HashMap();
            // Object properties run until the end marker type 9
            while (true) {
                String readString = readString(amfInput);
                int readUnsignedByte = amfInput.readUnsignedByte();
                if (readUnsignedByte == 9) {
                    return hashMap;
                }
                Serializable readValue = readValue(readUnsignedByte, amfInput);
                if (readValue != null) {
                    hashMap.put(readString, readValue);
                }
            }
        } else {
            if (type == 8) {
                return readMap(amfInput);
            }
            if (type != 10) {
                if (type != 11) {
                    return null;
                }
                // The stored double is a millisecond count, truncated to long; the two bytes after
                // it are skipped unread.
                Date date = new Date((long) Double.longBitsToDouble(amfInput.readLong()));
                amfInput.skip(2);
                return date;
            }
            // A four-byte count comes before the elements; since null elements are dropped, the
            // list can be shorter than that count.
            int readInt = amfInput.readInt();
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < readInt; i2++) {
                Serializable readValue2 = readValue(amfInput.readUnsignedByte(), amfInput);
                if (readValue2 != null) {
                    arrayList.add(readValue2);
                }
            }
            return arrayList;
        }
    }

    public static HashMap readMap(AmfInput amfInput) {
        // Unlike a type 3 object, the pair count is read up front and no end marker is consumed
        // after the last pair.
        int readInt = amfInput.readInt();
        HashMap hashMap = new HashMap();
        for (int i = 0; i < readInt; i++) {
            String readString = readString(amfInput);
            int readUnsignedByte = amfInput.readUnsignedByte();
            Serializable readValue = readValue(readUnsignedByte, amfInput);
            if (readValue != null) {
                hashMap.put(readString, readValue);
            }
        }
        return hashMap;
    }

    public AmfDecoder(Object source) {
        super(source);
    }
}
