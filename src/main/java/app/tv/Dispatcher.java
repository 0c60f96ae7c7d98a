package app.tv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One class serves several callback interfaces. The mode field alone decides which branch of apply
 * or invoke runs, so an instance is only useful for the modes those switches handle.
 */
public final class Dispatcher
    implements DecoderSelector, Mapper, Action {

    public static final app.tv.Dispatcher ZERO_MODE = new app.tv.Dispatcher(0);
    public static final app.tv.Dispatcher ONE_MODE = new app.tv.Dispatcher(1);
    public final int mode;

    public Dispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps only the decoders whose name AppUtils.isSoftwareDecoder accepts, in the order
     * CodecLookup returned them. If none match, an empty list is returned rather than an
     * exception.
     */
    @Override
    public List filterDecoderInfos(String mime, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws DecoderLookupException {
        Checks.checkParameterNotNull("mime", mime);
        Iterable decoders = CodecLookup.getDecoderInfos(mime, requiresSecureDecoder, requiresTunnelingDecoder);
        Checks.checkExpressionNotNull("getDecoderInfos(...)", decoders);
        ArrayList softwareDecoders = new ArrayList();

        for (Object decoder : decoders) {
            boolean shouldYield;
            Object candidate = decoder;
            CodecEntry entry = (CodecEntry) decoder;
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
        // TimedEntry.
        switch (this.mode) {
            case 8:
                return ((ValueHolder) o).getValue().getClass().getSimpleName();
            case 9: {
                // Rebuilds a cue from its bundled form
                Bundle bundle = (Bundle) o;
                // Text is read first. A bitmap found further down clears it again, so a rebuilt
                // cue carries either text or a bitmap, never both.
                CharSequence charSequence = bundle.getCharSequence(SubtitleCue.KEY_TEXT);
                if (charSequence != null) {
                    // Spans are reapplied only when text exists. A missing span list leaves the
                    // text plain.
                    ArrayList spans = bundle.getParcelableArrayList(SubtitleCue.KEY_SPANS);
                    if (spans != null) {
                        SpannableString spannableString = SpannableString.valueOf(charSequence);
                        charSequence = spannableString;

                        for (Object span : spans) {
                            Bundle spanBundle = (Bundle) span;
                            int start = spanBundle.getInt(SpanBundles.KEY_START);
                            int end = spanBundle.getInt(SpanBundles.KEY_END);
                            int flags = spanBundle.getInt(SpanBundles.KEY_FLAGS);
                            // A span bundle without a type reads as -1 and falls to the default
                            // branch, so it is dropped silently, as are unknown types.
                            int type = spanBundle.getInt(SpanBundles.KEY_TYPE, -1);
                            BaseBundle data = spanBundle.getBundle(SpanBundles.KEY_DATA);
                            switch (type) {
                                case 1:
                                    // getClass() throws NullPointerException when the span has no
                                    // data bundle, before any span is set.
                                    data.getClass();
                                    spannableString.setSpan(
                                        new RubyTextSpan(
                                            Objects.requireNonNull(data.getString(RubyTextSpan.KEY_TEXT)),
                                            data.getInt(RubyTextSpan.KEY_POSITION)
                                        ),
                                        start,
                                        end,
                                        flags
                                    );
                                    break;
                                case 2:
                                    data.getClass();
                                    spannableString.setSpan(
                                        new ColorSpan(
                                            data.getInt(ColorSpan.KEY_FIRST),
                                            data.getInt(ColorSpan.KEY_SECOND),
                                            data.getInt(ColorSpan.KEY_THIRD)
                                        ),
                                        start,
                                        end,
                                        flags
                                    );
                                    break;
                                case 3:
                                    // Type 3 carries no data; the writer stores it with a null
                                    // payload.
                                    spannableString.setSpan(new EmptyCallback(), start, end, flags);
                                    break;
                                case 4:
                                    data.getClass();
                                    spannableString.setSpan(
                                        new TaggedString(Objects.requireNonNull(data.getString(TaggedString.KEY_VALUE))),
                                        start,
                                        end,
                                        flags
                                    );
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    charSequence = null;
                }

                // getSerializable returns null for absent keys, so either alignment may be null.
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_ALIGNMENT);
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_TEXT_ALIGNMENT);

                // A bitmap cue carries no text
                Bitmap bitmap = (Bitmap) bundle.getParcelable(SubtitleCue.KEY_BITMAP);
                // A parcelled Bitmap wins over the PNG bytes written by mode 10. Either source
                // clears the text. If decodeByteArray cannot decode the bytes it returns null, so
                // the cue ends with neither text nor bitmap.
                if (bitmap == null) {
                    byte[] bitmapBytes = bundle.getByteArray(SubtitleCue.KEY_BITMAP_BYTES);
                    if (bitmapBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        charSequence = null;
                    }
                } else {
                    charSequence = null;
                }

                float line;
                int lineType;
                // Line and line type are taken only as a pair. If either key is missing, both get
                // the unset values Integer.MIN_VALUE and -Float.MAX_VALUE (-3.4028235E38F).
                if (bundle.containsKey(SubtitleCue.KEY_LINE) && bundle.containsKey(SubtitleCue.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(SubtitleCue.KEY_LINE);
                    lineType = bundle.getInt(SubtitleCue.KEY_LINE_TYPE);
                } else {
                    lineType = Integer.MIN_VALUE;
                    line = -3.4028235E38F;
                }

                int anchor;
                if (bundle.containsKey(SubtitleCue.KEY_LINE_ANCHOR)) {
                    anchor = bundle.getInt(SubtitleCue.KEY_LINE_ANCHOR);
                } else {
                    anchor = Integer.MIN_VALUE;
                }

                float position;
                if (bundle.containsKey(SubtitleCue.KEY_POSITION)) {
                    position = bundle.getFloat(SubtitleCue.KEY_POSITION);
                } else {
                    position = -3.4028235E38F;
                }

                int positionAnchor;
                if (bundle.containsKey(SubtitleCue.KEY_POSITION_ANCHOR)) {
                    positionAnchor = bundle.getInt(SubtitleCue.KEY_POSITION_ANCHOR);
                } else {
                    positionAnchor = Integer.MIN_VALUE;
                }

                float textSize;
                int textSizeType;
                // Same pair rule as line: text size is used only together with its type.
                if (bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE) && bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(SubtitleCue.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(SubtitleCue.KEY_TEXT_SIZE_TYPE);
                } else {
                    textSizeType = Integer.MIN_VALUE;
                    textSize = -3.4028235E38F;
                }

                float shear;
                if (bundle.containsKey(SubtitleCue.KEY_SHEAR)) {
                    shear = bundle.getFloat(SubtitleCue.KEY_SHEAR);
                } else {
                    shear = -3.4028235E38F;
                }

                float verticalOffset;
                if (bundle.containsKey(SubtitleCue.KEY_VERTICAL_OFFSET)) {
                    verticalOffset = bundle.getFloat(SubtitleCue.KEY_VERTICAL_OFFSET);
                } else {
                    verticalOffset = -3.4028235E38F;
                }

                int windowColor;
                boolean hasWindowColor;
                if (bundle.containsKey(SubtitleCue.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(SubtitleCue.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                } else {
                    // Default is 0xFF000000, opaque black in Android's ARGB format. hasWindowColor
                    // records whether the key was actually present.
                    windowColor = -16777216;
                    hasWindowColor = false;
                }

                // True only when the flag is stored and a color was stored too; a flag with no
                // color is ignored.
                boolean windowColorSet = bundle.getBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;

                int edgeType;
                if (bundle.containsKey(SubtitleCue.KEY_EDGE_TYPE)) {
                    edgeType = bundle.getInt(SubtitleCue.KEY_EDGE_TYPE);
                } else {
                    edgeType = Integer.MIN_VALUE;
                }

                float fontScale;
                if (bundle.containsKey(SubtitleCue.KEY_FONT_SCALE)) {
                    fontScale = bundle.getFloat(SubtitleCue.KEY_FONT_SCALE);
                } else {
                    // Absent font scale and edge color default to 0, unlike the MIN sentinels used
                    // for the other fields.
                    fontScale = 0.0F;
                }

                int edgeColor;
                if (bundle.containsKey(SubtitleCue.KEY_EDGE_COLOR)) {
                    edgeColor = bundle.getInt(SubtitleCue.KEY_EDGE_COLOR);
                } else {
                    edgeColor = 0;
                }

                // textSizeType comes before textSize here, the reverse of the read order. Keep
                // this order in step with the SubtitleCue constructor.
                return new SubtitleCue(
                    charSequence,
                    alignment,
                    textAlignment,
                    bitmap,
                    line,
                    lineType,
                    anchor,
                    position,
                    positionAnchor,
                    textSizeType,
                    textSize,
                    shear,
                    verticalOffset,
                    windowColorSet,
                    windowColor,
                    edgeType,
                    fontScale,
                    edgeColor
                );
            }
            // Inverse of mode 9. The type codes 1 to 4 and the data keys written here must stay
            // identical to the reader's switch.
            case 10: {
                // Writes a cue into a bundle, spans included
                SubtitleCue subCue = (SubtitleCue) o;
                Bitmap bitmapInCue = subCue.bitmap;
                Bundle bundle = new Bundle();
                CharSequence text = subCue.text;
                if (text != null) {
                    bundle.putCharSequence(SubtitleCue.KEY_TEXT, text);
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        String startKey = SpanBundles.KEY_START;
                        ArrayList spanBundles = new ArrayList();

                        // The list is grouped by span class (ruby, color, empty, tagged), then by
                        // getSpans order, not by position in the text.
                        for (RubyTextSpan rubySpan : spanned.getSpans(0, spanned.length(), RubyTextSpan.class)) {
                            rubySpan.getClass();
                            Bundle payload = new Bundle();
                            payload.putString(RubyTextSpan.KEY_TEXT, rubySpan.text);
                            payload.putInt(RubyTextSpan.KEY_POSITION, rubySpan.position);
                            spanBundles.add(SpanBundles.create(spanned, rubySpan, 1, payload));
                        }

                        for (ColorSpan colorSpan : spanned.getSpans(0, spanned.length(), ColorSpan.class)) {
                            colorSpan.getClass();
                            Bundle payload = new Bundle();
                            payload.putInt(ColorSpan.KEY_FIRST, colorSpan.first);
                            payload.putInt(ColorSpan.KEY_SECOND, colorSpan.second);
                            payload.putInt(ColorSpan.KEY_THIRD, colorSpan.third);
                            spanBundles.add(SpanBundles.create(spanned, colorSpan, 2, payload));
                        }

                        EmptyCallback[] emptySpans = spanned.getSpans(0, spanned.length(), EmptyCallback.class);

                        for (EmptyCallback content : emptySpans) {
                            spanBundles.add(SpanBundles.create(spanned, content, 3, null));
                        }

                        for (TaggedString taggedString : spanned.getSpans(0, spanned.length(), TaggedString.class)) {
                            taggedString.getClass();
                            Bundle payload = new Bundle();
                            payload.putString(TaggedString.KEY_VALUE, taggedString.value);
                            spanBundles.add(SpanBundles.create(spanned, taggedString, 4, payload));
                        }

                        // The key is left out when there are no supported spans, so the reader
                        // gets null and keeps the text plain.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(SubtitleCue.KEY_SPANS, spanBundles);
                        }
                    }
                }

                // Every numeric field is written, unset sentinels included, so the reader's
                // containsKey checks always hit and a round trip keeps the sentinels as they were.
                bundle.putSerializable(SubtitleCue.KEY_ALIGNMENT, subCue.alignment);
                bundle.putSerializable(SubtitleCue.KEY_TEXT_ALIGNMENT, subCue.textAlignment);
                bundle.putFloat(SubtitleCue.KEY_LINE, subCue.line);
                bundle.putInt(SubtitleCue.KEY_LINE_TYPE, subCue.lineType);
                bundle.putInt(SubtitleCue.KEY_LINE_ANCHOR, subCue.lineAnchor);
                bundle.putFloat(SubtitleCue.KEY_POSITION, subCue.position);
                bundle.putInt(SubtitleCue.KEY_POSITION_ANCHOR, subCue.positionAnchor);
                bundle.putInt(SubtitleCue.KEY_TEXT_SIZE_TYPE, subCue.textSizeType);
                bundle.putFloat(SubtitleCue.KEY_TEXT_SIZE, subCue.textSize);
                bundle.putFloat(SubtitleCue.KEY_SHEAR, subCue.shear);
                bundle.putFloat(SubtitleCue.KEY_VERTICAL_OFFSET, subCue.verticalOffset);
                bundle.putBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, subCue.windowColorSet);
                bundle.putInt(SubtitleCue.KEY_WINDOW_COLOR, subCue.windowColor);
                bundle.putInt(SubtitleCue.KEY_EDGE_TYPE, subCue.edgeType);
                bundle.putFloat(SubtitleCue.KEY_FONT_SCALE, subCue.fontScale);
                bundle.putInt(SubtitleCue.KEY_EDGE_COLOR, subCue.edgeColor);
                if (bitmapInCue != null) {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 has no effect. checkState fails
                    // if compress returns false. The bitmap travels as bytes under
                    // KEY_BITMAP_BYTES, which mode 9 decodes.
                    Checks.checkState(bitmapInCue.compress(Bitmap.CompressFormat.PNG, 0, byteStream));
                    bundle.putByteArray(SubtitleCue.KEY_BITMAP_BYTES, byteStream.toByteArray());
                }

                return bundle;
            }
            case 11:
                // Returns the edge color boxed as an Integer.
                return ((SubtitleCue) o).edgeColor;
            default: {
                long time = ((TimedEntry) o).time;
                // -9223372036854775807L is Long.MIN_VALUE + 1. Exactly that value maps to 0; any
                // other time passes through unchanged.
                return time == -9223372036854775807L ? 0L : time;
            }
        }
    }

    public void noop() {
    }

    @Override
    public void invoke(Object o) {
        // Modes 2 to 6 act on the player. Any other mode only null-checks a PlaybackEventListener.
        switch (this.mode) {
            case 2: {
                TrackCallback callback = (TrackCallback) o;
                PlayerCore core = callback.core;
                // Only the callback that is still core.current reports; callbacks left over from
                // an earlier track are ignored.
                if (callback.equals(core.current) && core.listener != null) {
                    BufferState buffer = core.buffer;
                    int size = buffer.size;
                    long durationUs;
                    // A size of -1 gives no duration and passes the sentinel instead. Otherwise
                    // totalBytes is divided by size to get frames, e.g. 19200 bytes at size 4 give
                    // 4800 frames, which are converted with the track's sample rate.
                    if (size != -1) {
                        long frames = ((SampleHolder) buffer.data).totalBytes / size;
                        AudioOutput timing = core.timing;
                        // Throws NullPointerException if timing is null, before audioTrack is
                        // touched.
                        timing.getClass();
                        durationUs = Constants.bytesToUs(timing.audioTrack.getSampleRate(), frames);
                    } else {
                        durationUs = -9223372036854775807L;
                    }
                    // elapsedRealtime is in milliseconds and monotonic, so wall-clock changes
                    // cannot make this negative.
                    long elapsed = SystemClock.elapsedRealtime() - core.lastFeedTime;
                    core.listener.onBufferStatus(((SampleHolder) core.buffer.data).totalBytes, Constants.usToPosition(durationUs), elapsed);
                }
                return;
            }
            case 3: {
                TrackCallback callback = (TrackCallback) o;
                callback.getClass();
                // The decrement runs for every callback, whether or not a listener is set.
                PlayerCore.pendingCount.getAndDecrement();
                PlayerListener listener = callback.core.listener;
                if (listener != null) {
                    int index = callback.info.index;
                    listener.onEvent(new AppUtils(21));
                }
                return;
            }
            case 4: {
                TrackCallback callback = (TrackCallback) o;
                PlayerCore core = callback.core;
                if (callback.equals(core.current)) {
                    PlayerListener listener = core.listener;
                    // The request is forwarded only for the current callback, with a listener set
                    // and the core marked ready.
                    if (listener != null && core.ready) {
                        listener.onDataRequested();
                    }
                }
                return;
            }
            case 5: {
                TrackCallback callback = (TrackCallback) o;
                PlayerCore core = callback.core;
                if (callback.equals(core.current)) {
                    core.started = true;
                }
                return;
            }
            case 6: {
                PlayerListener listener = ((ListenerHolder) o).player.listener;
                if (listener != null) {
                    listener.onReleased();
                }
                return;
            }
            default: {
                ((PlaybackEventListener) o).getClass();
                return;
            }
        }
    }

    /**
     * These constructors keep only the mode, either fixed (25, 20, 28) or taken from the mode
     * argument. The snapshot and other arguments are not stored.
     */
    public Dispatcher(PlaybackSnapshot snapshot) {
        mode = 25;
    }

    public Dispatcher(PlaybackSnapshot snapshot, int value, int mode) {
        this.mode = mode;
    }

    public Dispatcher(PlaybackSnapshot snapshot, int value, int other, boolean flag) {
        mode = 20;
    }

    public Dispatcher(PlaybackSnapshot snapshot, Object value, int mode) {
        this.mode = mode;
    }

    public Dispatcher(PlaybackSnapshot snapshot, String name, long start, long end) {
        mode = 28;
    }

    public Dispatcher(PlaybackSnapshot snapshot, boolean flag, int value, int mode) {
        this.mode = mode;
    }
}
