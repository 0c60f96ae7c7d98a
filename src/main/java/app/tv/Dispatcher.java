/*
 * One immutable object serves as a Media3 decoder selector, a Guava Function and a ListenerSet
 * event, and an int mode fixed at construction picks its behaviour. getDecoderInfos ignores the
 * mode and narrows MediaCodecUtil's decoder list to names that AppUtils.isSoftwareDecoder accepts.
 * apply switches on the mode and returns a class name, a Cue, a Bundle, the constant 0 or a cue
 * start time. invoke casts its argument to AnalyticsListener whatever the mode. The
 * PlaybackSnapshot constructors keep none of their other arguments.
 */
package app.tv;

import android.os.Bundle;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.extractor.text.CuesWithTiming;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public final class Dispatcher
    implements MediaCodecSelector, Function, ListenerSet.Event {

    /**
     * Shared instances. Modes 0 and 1 both reach apply's default branch, so either one maps a
     * CuesWithTiming to its start time.
     */
    public static final app.tv.Dispatcher ZERO_MODE = new app.tv.Dispatcher(0);
    public static final app.tv.Dispatcher ONE_MODE = new app.tv.Dispatcher(1);
    /**
     * Only apply reads this. getDecoderInfos and invoke behave the same for every value.
     */
    public final int mode;

    public Dispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps only the decoders whose name AppUtils.isSoftwareDecoder accepts, in the order
     * MediaCodecUtil returned them. If none match, an empty list is returned rather than an
     * exception.
     */
    @Override
    public List getDecoderInfos(String mime, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        Checks.checkParameterNotNull("mime", mime);
        Iterable decoders = MediaCodecUtil.getDecoderInfos(mime, requiresSecureDecoder, requiresTunnelingDecoder);
        Checks.checkExpressionNotNull("getDecoderInfos(...)", decoders);
        ArrayList softwareDecoders = new ArrayList();

        for (Object decoder : decoders) {
            boolean shouldYield;
            Object candidate = decoder;
            MediaCodecInfo entry = (MediaCodecInfo) decoder;
            CachedExecutor executor = PipController.executor;
            String name = entry.name;
            Checks.checkExpressionNotNull("name", name);
            if (AppUtils.isSoftwareDecoder(name)) {
                shouldYield = true;
            } else {
                shouldYield = false;
            }

            if (shouldYield) {
                softwareDecoders.add(candidate);
            }
        }

        return (List) softwareDecoders;
    }

    @Override
    public Object apply(Object o) {
        // Modes 8 to 11 have their own branches. Every other mode treats the argument as a
        // CuesWithTiming.
        switch (this.mode) {
            case 8:
                // If getValue returns null, this line throws NullPointerException.
                return ((ValueHolder) o).getValue().getClass().getSimpleName();
            case 9: {
                // Rebuilds a cue from its bundled form
                Bundle bundle = (Bundle) o;
                return Cue.fromBundle(bundle);
            }
            // Inverse of mode 9.
            case 10: {
                // Writes a cue into a bundle, spans included
                Cue subCue = (Cue) o;
                return subCue.toSerializableBundle();
            }
            case 11:
                // media3 1.4.1 cues have no z-index: every cue ranks as 0.
                return 0;
            default: {
                long time = ((CuesWithTiming) o).startTimeUs;
                // -9223372036854775807 is Media3's C.TIME_UNSET (Long.MIN_VALUE + 1) and maps to
                // 0. A start of 2000000 µs returns 2000000L, and an unset start returns 0L, both
                // boxed as Long.
                return time == -9223372036854775807L ? 0L : time;
            }
        }
    }

    public void noop() {
    }

    @Override
    public void invoke(Object o) {
        // Every mode only null-checks an AnalyticsListener.
        switch (this.mode) {
            default: {
                ((AnalyticsListener) o).getClass();
                return;
            }
        }
    }

    public Dispatcher(PlaybackSnapshot snapshot) {
        // The snapshot is ignored and the mode is fixed at 25, which apply handles in its default
        // branch.
        mode = 25;
    }

    public Dispatcher(PlaybackSnapshot snapshot, int value, int mode) {
        // Only the last int is kept as the mode; the snapshot and value are dropped.
        this.mode = mode;
    }

    public Dispatcher(PlaybackSnapshot snapshot, int value, int other, boolean flag) {
        // Every argument is ignored, and mode 20 also falls through to apply's default branch.
        mode = 20;
    }

    public Dispatcher(PlaybackSnapshot snapshot, Object value, int mode) {
        this.mode = mode;
    }

    public Dispatcher(PlaybackSnapshot snapshot, String name, long start, long end) {
        // Name and times are dropped; only mode 28 is stored.
        mode = 28;
    }

    public Dispatcher(PlaybackSnapshot snapshot, boolean flag, int value, int mode) {
        this.mode = mode;
    }
}
