/*
 * A small flag object used under several interfaces. Here kind records which constructor built it,
 * and enabled is the value that accept and isActive both return. The two shared kind-0 instances
 * act as fixed on and off results. The kind-2 constructor derives the flag from the first bits of
 * a frame header's buffer. The kind-4 constructor builds an application-context wrapper and asks
 * the factory for handlers on the given looper and on the main looper, leaving the flag false.
 */
package app.tv;

import android.content.Context;
import android.os.Looper;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.SniffFailure;
import coil.EventListener;

import java.nio.ByteBuffer;

public final class FragmentationResult implements SniffFailure, Selector {
    public final int kind;
    public boolean enabled;

    public FragmentationResult(int kind, boolean z) {
        this.kind = kind;
        this.enabled = z;
    }

    /**
     * Every kind reaches the default branch. The early return skips the write when the value is
     * unchanged.
     */
    public void setFlag(boolean newValue) {
        switch (this.kind) {
            default:
                if (this.enabled == newValue) {
                    return;
                }
                this.enabled = newValue;
        }
    }

    /**
     * toString prints the inverse of the flag, so ENABLED renders expected=false and DISABLED
     * renders expected=true.
     */
    public static final FragmentationResult ENABLED = new FragmentationResult(0, true);
    public static final FragmentationResult DISABLED = new FragmentationResult(0, false);

    @Override
    public boolean accept(EventListener element) {
        return enabled;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "IncorrectFragmentation{expected=" + !enabled + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    public FragmentationResult(Context context, Looper looper, HandlerFactory callback) {
        this.kind = 4;
        new AppContextWrapper(context.getApplicationContext());
        callback.createHandler(looper, null);
        callback.createHandler(Looper.getMainLooper(), null);
    }

    public FragmentationResult(FloatMath floatMath, FrameHeader frameHeader) throws ParserException {
        this.kind = 2;
        int i = frameHeader.type;
        ByteBuffer buffer = frameHeader.buffer;
        // Only header types 6 and 3 pass; the argument check runs before any bytes are read.
        Checks.checkArgument(i == 6 || i == 3);
        // At most 4 bytes are copied, and a shorter buffer gives a shorter array. asReadOnlyBuffer
        // reads from a duplicate, so the header buffer keeps its own position.
        int min = Math.min(4, buffer.remaining());
        byte[] bArr = new byte[min];
        buffer.asReadOnlyBuffer().get(bArr);
        ParsableBitArray bitReader = new ParsableBitArray(bArr, min);
        floatMath.getClass();
        // Bits are read from the most significant end. A leading 1 sets the flag false and stops.
        // Otherwise two bits are read, then one more bit: if it is set the parse ends in
        // ParserException, and if it is clear the flag is true. Example: a first byte of
        // 0b0000_0000 gives true, 0b1000_0000 gives false, and 0b0001_0000 throws.
        if (bitReader.readBit()) {
            this.enabled = false;
        } else {
            int bits = bitReader.readBits(2);
            if (bitReader.readBit()) {
                // The extra bit read for values 1 and 2 and the byte alignment only advance the
                // reader before the exception.
                if (bits != 3 && bits != 0) {
                    bitReader.readBit();
                }
                bitReader.byteAlign();
                throw ParserException.createForUnsupportedContainerFeature(null);
            }
            this.enabled = true;
        }
    }
}
