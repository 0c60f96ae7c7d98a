package app.tv;

import android.os.Handler;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.ECIEncoderSet;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Two unrelated roles share these fields. Kind 1 holds the text and its charset encoders for a
 * compact QR encoding (zxing's Encoder). Kinds 0 and 2 hold a sheet behavior and a runnable that
 * posts offset updates.
 */
public final class SegmentEncoder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final int kind;
    public final Object callback;
    public boolean scheduled;
    public final Object holder;
    public int lastOffset;

    public SegmentEncoder(String str, Charset charset, boolean z, int i) {
        this.kind = 1;
        this.callback = str;
        this.scheduled = z;
        this.holder = new ECIEncoderSet(str, charset, -1);
        this.lastOffset = i;
    }

    /**
     * Ordinal 1 accepts only ASCII digits. Ordinal 2 accepts the characters of zxing's
     * alphanumeric table. Ordinal 4 accepts every char. Ordinal 6 defers to the kanji check, and any other mode is
     * rejected.
     */
    public static boolean isEncodable(Mode mode, char c) {
        int ordinal = mode.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                return ordinal == 4 || (ordinal == 6 && Encoder.chooseMode(String.valueOf(c)) == Mode.KANJI);
            }
            Mode charMode = Encoder.chooseMode(String.valueOf(c));
            // zxing picks NUMERIC or ALPHANUMERIC for the chars of its alphanumeric table.
            return charMode == Mode.NUMERIC || charMode == Mode.ALPHANUMERIC;
        }
        return c >= '0' && c <= '9';
    }

    /**
     * Maps the size class to a representative version: index 0 gives 9, index 1 gives 26, and
     * anything else gives 40.
     */
    public static Version charCountBits(int version) {
        int index = LocaleUtils.versionIndex(version);
        return index != 0 ? index != 1 ? Version.getVersionForNumber(40) : Version.getVersionForNumber(26) : Version.getVersionForNumber(9);
    }

    /**
     * Records only the newest offset and posts the callback at most once while scheduled is set,
     * so a burst of offsets costs one callback. The sheet behaviours keep their view reference to
     * themselves, so the callback goes to the main thread rather than to the sheet's view.
     */
    public void postOffsetUpdate(int newOffset) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.holder;
                this.lastOffset = newOffset;
                if (this.scheduled) {
                    return;
                }
                MAIN.post((OverlayUpdater) this.callback);
                this.scheduled = true;
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.holder;
                this.lastOffset = newOffset;
                if (this.scheduled) {
                    return;
                }
                MAIN.post((DecorViewPoster) this.callback);
                this.scheduled = true;
                return;
        }
    }

    /**
     * The smallest encoding of the text (zxing's compact mode) at the given version, or at the
     * smallest version that fits when version is null; the error correction level is lastOffset
     * (an enum kept as an int, 0 for none, read as L).
     */
    public QRCode encodeBest(Version version) throws WriterException {
        String text = (String) this.callback;
        ECIEncoderSet encoders = (ECIEncoderSet) this.holder;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.QR_COMPACT, Boolean.TRUE);
        hints.put(EncodeHintType.GS1_FORMAT, this.scheduled);
        if (encoders.getPriorityEncoderIndex() >= 0) {
            hints.put(EncodeHintType.CHARACTER_SET, encoders.getCharset(encoders.getPriorityEncoderIndex()).name());
        }
        if (version != null) {
            hints.put(EncodeHintType.QR_VERSION, version.getVersionNumber());
        }
        ErrorCorrectionLevel level = this.lastOffset > 0 ? ErrorCorrectionLevel.values()[LocaleUtils.ordinal(this.lastOffset)] : ErrorCorrectionLevel.L;
        return Encoder.encode(text, level, hints);
    }

    public SegmentEncoder(SideSheetBehavior sideSheetBehavior) {
        this.kind = 2;
        this.holder = sideSheetBehavior;
        this.callback = new DecorViewPoster(5, this);
    }

    public SegmentEncoder(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.holder = bottomSheetBehavior;
        this.callback = new OverlayUpdater(4, this);
    }
}
