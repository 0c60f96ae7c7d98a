/*
 * Bundles many unrelated single-method callbacks into one class: each instance carries a kind code
 * and an owner object, and each entry point casts owner to the type that entry needs. The kind
 * code picks the branch in applyLong and invoke, while the other methods ignore it and rely only
 * on what owner was built with. Media listeners, caption consumers, an OkHttp listener factory, an
 * input-method content handler, a window-insets listener and an activity result handler all share
 * these two fields, so each constructor call must be paired with the matching entry point or a
 * ClassCastException follows.
 */
package app.tv;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.core.graphics.Insets;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;

import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager;
import com.bridatia.tv.myandroidtv.LiveActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;

public final class MultiCallback implements TimeMapper, ResultHandler, Consumer<Object>, InputConnectionCompat.OnCommitContentListener, OnApplyWindowInsetsListener, ListenerSet.Event<Object>, EventListener.Factory {
    /**
     * Selects the branch in applyLong (20 for consumeCcData, anything else for consume) and in
     * invoke (2, 3, 4 and 6 to 10, with any other value falling to the cues case); the other
     * methods never read it.
     */
    public final int kind;
    /**
     * Set once at construction; each entry point casts it to its own type, such as a
     * DefaultTrackSelector, an ImmutableList.Builder, a TrackOutput array, a LiveActivity, an
     * EventListener, a View or a FlacStreamMetadata.
     */
    public final Object owner;
    // Kind 4 (a load error): the event time, load, error and cancel flag the event carries.
    Transaction eventTime;
    LoadEventInfo loadEventInfo;
    IOException error;
    boolean wasCanceled;

    /**
     * Kind picks the branch and obj becomes owner; the kind-4 fields stay null, so kind 4 needs
     * the five-argument constructor.
     */
    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    /**
     * Builds a list with one entry per track of the group, in index order; for example, a group of
     * length 3 gives formats 0, 1 and 2, and an empty group gives an empty list. Owner must be a
     * DefaultTrackSelector or the cast fails.
     */
    public ImmutableList<Format> buildItems(int index, TrackGroup group, int[] support) {
        DefaultTrackSelector selector = (DefaultTrackSelector) this.owner;
        ImmutableList.Builder<Format> builder = ImmutableList.builder();
        for (int i = 0; i < group.length; i++) {
            builder.add(group.getFormat(i));
        }
        return builder.build();
    }

    /**
     * Appends each received cue batch to the owner builder, so the builder collects them in
     * delivery order; obj must be a CuesWithTiming.
     */
    @Override
    public void accept(Object obj) {
        ((ImmutableList.Builder<CuesWithTiming>) this.owner).add((CuesWithTiming) obj);
    }

    /**
     * Passes the time value and the bytes of callback to CeaUtil, which writes to the owner track
     * outputs; kind 20 takes the consumeCcData path and every other kind takes consume.
     */
    public void applyLong(long value, AmfInput callback) {
        switch (this.kind) {
            case 20:
                CeaUtil.consumeCcData(value, callback.array(), (TrackOutput[]) this.owner);
                return;
            default:
                CeaUtil.consume(value, callback.array(), (TrackOutput[]) this.owner);
                return;
        }
    }

    /**
     * Handles the channel picker's result. On result code -1 it keeps only the streams with a
     * non-blank name, gives them to the channel adapter, scrolls to the picked channel if found,
     * then starts playback; any other code does nothing.
     */
    @Override
    public void onChannelPicked(Object obj) {
        LiveActivity activity = (LiveActivity) this.owner;
        ActivityResult result = (ActivityResult) obj;
        int i = LiveActivity.defaultMode;
        // A null result throws here, before any state is touched.
        Checks.checkNotNullParam("result", result);
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            // A missing intent or extra leaves stringExtra null, which later falls back to the
            // current channel id.
            String stringExtra = intent != null ? intent.getStringExtra("selected_stream_id") : null;
            final ArrayList items = new ArrayList();
            Iterator<? extends Object> iterator2 = AppConfig.streams.iterator();
            // Entries with a null or blank name are dropped, so positions in items can differ from
            // positions in AppConfig.streams; the index found below is an index into items.
            while (iterator2.hasNext()) {
                Object item = iterator2.next();
                Object name = ((Map) item).get("name");
                if (name != null) {
                    String nameText = name.toString();
                    if (!(nameText == null || StringUtils.isBlank(nameText))) {
                        items.add(item);
                    }
                }
            }
            // vodItems keeps the icons of the kept streams, so each stays beside its own channel.
            List<? extends Object> vodItems = ChannelLoaderKt.namedIcons(AppConfig.streams, AppConfig.vodList);
            ChannelAdapter2 adapter2 = activity.channelAdapter;
            // A null adapter skips everything below and throws through throwUninitialized for
            // channelAdapter.
            if (adapter2 != null) {
                adapter2.setItems(items, vodItems);
                // The search runs only for a non-empty picked id. Both ids are cut with
                // substringBefore at '.', so only the parts it keeps are compared; an item with no
                // stream_id compares as the empty string.
                if (!(stringExtra == null || stringExtra.length() == 0)) {
                    String cleanIncoming = StringUtils.substringBefore(stringExtra, ".");
                    Iterator<Object> iterator5 = items.iterator();
                    int indexFound = 0;
                    // Linear search for the first match. indexFound counts the items passed, so a
                    // match at the third kept item gives 2, and it becomes -1 when the iterator
                    // runs out.
                    while (true) {
                        if (!iterator5.hasNext()) {
                            indexFound = -1;
                            break;
                        }
                        Object item = iterator5.next();
                        Object streamIdValue = ((Map) item).get("stream_id");
                        String cleanItem = "";
                        if (streamIdValue != null) {
                            String itemStr = streamIdValue.toString();
                            if (itemStr != null) {
                                cleanItem = StringUtils.substringBefore(itemStr, ".");
                            }
                        }
                        if (cleanItem.equals(cleanIncoming)) {
                            break;
                        }
                        indexFound++;
                    }
                    if (indexFound != -1) {
                        RecyclerView recyclerView = activity.rvChannels;
                        if (recyclerView != null) {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            // If the layout manager is not a FixedCenterLayoutManager, no channel
                            // id is stored and no scrolling happens, but playback below still
                            // starts.
                            FixedCenterLayoutManager layoutManager = lm instanceof FixedCenterLayoutManager ? (FixedCenterLayoutManager) lm : null;
                            if (layoutManager != null) {
                                Object selectedIdValue = ((Map) items.get(indexFound)).get("stream_id");
                                String selectedId;
                                if (selectedIdValue == null) {
                                    selectedId = null;
                                } else {
                                    selectedId = selectedIdValue.toString();
                                }
                                if (selectedId == null) {
                                    selectedId = "";
                                }
                                // The picked item's full stream_id, not the cut one, becomes the
                                // current channel; a null id is stored as the empty string.
                                activity.currentChannelId = selectedId;
                                RecyclerView recyclerView2 = activity.rvChannels;
                                if (recyclerView2 != null) {
                                    // stopScroll ends any scroll in progress before
                                    // scrollItemToCenter is asked for the found position;
                                    // ChannelFocusTask is then posted to run 150 ms later with the
                                    // same position.
                                    recyclerView2.stopScroll();
                                    RecyclerView recyclerView3 = activity.rvChannels;
                                    if (recyclerView3 != null) {
                                        layoutManager.scrollItemToCenter(recyclerView3, indexFound);
                                        RecyclerView recyclerView4 = activity.rvChannels;
                                        if (recyclerView4 != null) {
                                            recyclerView4.postDelayed(new ChannelFocusTask(layoutManager, activity, indexFound, 4), 150L);
                                        } else {
                                            Checks.throwUninitialized("rvChannels");
                                            throw null;
                                        }
                                    } else {
                                        Checks.throwUninitialized("rvChannels");
                                        throw null;
                                    }
                                } else {
                                    Checks.throwUninitialized("rvChannels");
                                    throw null;
                                }
                            }
                        } else {
                            Checks.throwUninitialized("rvChannels");
                            throw null;
                        }
                    }
                }
                // Playback follows whenever the adapter exists, whether or not the picked id was
                // found, unless rvChannels was null on the found path and threw.
                activity.returnFromTimeShift = false;
                if (stringExtra == null) {
                    // Without an extra, the channel id already stored on the activity is played
                    // again.
                    stringExtra = activity.currentChannelId;
                }
                String streamId = StringUtils.substringBefore(stringExtra, ".");
                // The URL joins AppConfig fields with the separators shown, then appends
                // lastUpdate, '/' and the cut stream id; for a picked id containing a dot, only
                // the part substringBefore keeps goes into the URL.
                StringBuilder sb = StringBuilderFactory.builderOf(AppConfig.password, "://", AppConfig.userAgent, ":", AppConfig.streamFormat);
                LocaleUtils.appendAll(sb, AppConfig.cachedEpg, "/", AppConfig.epgSource, "/");
                activity.playUrl(sb.append(AppConfig.lastUpdate).append("/").append(streamId).toString());
                return;
            }
            Checks.throwUninitialized("channelAdapter");
            throw null;
        }
    }

    /**
     * Each call gets the same owner listener, so all calls share one EventListener instance and
     * its state.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return (EventListener) this.owner;
    }

    /**
     * obj must be a MediaCodecInfo and owner a ShapeSource, whose format is the one tested.
     */
    public int matchScore(Object obj) {
        Object startupOwner = this.owner;
        MediaCodecInfo startupItem = (MediaCodecInfo) obj;
        // The score is 1 only when the decoder's mime type matches the format's (or its alternative)
        // and the decoder supports the format's profile, level and bit depth. In every other case it is 0.
        return startupItem.isFormatFunctionallySupported(((ShapeSource) startupOwner).format) ? 1 : 0;
    }

    /**
     * Accepts rich content from an input method and offers it to the owner view; it returns true
     * only when the view consumed all of it.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat flags, int info, Bundle opts) {
        View target = (View) this.owner;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and up, when the lowest bit of info is set, a permission is requested first;
        // if that request throws, the content is refused with false and nothing reaches the view.
        if (sdkInt >= 25 && (info & 1) != 0) {
            try {
                flags.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The unwrapped platform object is stored in a copy of opts, leaving the caller's
            // bundle unchanged; a null opts becomes a fresh bundle.
            Parcelable contentInfo = (Parcelable) flags.unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        InputContentInfoCompat inputContent = flags;
        // The clip carries the content description and one item holding the content URI; the link
        // URI is set separately on the builder.
        ClipData data = new ClipData(inputContent.getDescription(), new ClipData.Item(inputContent.getContentUri()));
        // The builder picks the platform form on API 31 and up, a compat form before; source 2.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(data, 2);
        builder.setLinkUri(inputContent.getLinkUri());
        builder.setExtras(opts);
        // performReceiveContent returns whatever the view did not consume, so null means fully
        // handled.
        return ViewCompat.performReceiveContent(target, builder.build()) == null;
    }

    /**
     * Merges two inset types side by side with Insets.max, both as currently visible and ignoring
     * visibility. It pushes them to the overlay children only when either merged value changed
     * since the last call.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat startup) {
        OverlayHolder overlayHolder = (OverlayHolder) this.owner;
        ArrayList items = overlayHolder.children;
        Insets insets = Insets.max(startup.getInsets(519), startup.getInsets(64));
        Insets stableInsets = Insets.max(startup.getInsetsIgnoringVisibility(519), startup.getInsetsIgnoringVisibility(64));
        // A null stored value never equals the new insets, so it counts as a change.
        if (!insets.equals(overlayHolder.state) || !stableInsets.equals(overlayHolder.lastState)) {
            overlayHolder.state = insets;
            overlayHolder.lastState = stableInsets;
            // Children are updated from last to first, and each gets both values before its
            // update() runs.
            for (int i = items.size() - 1; i >= 0; i--) {
                OverlayChild child = (OverlayChild) items.get(i);
                child.state = insets;
                child.lastState = stableInsets;
                child.update();
            }
        }
        // The insets are returned unchanged, so none are consumed here.
        return startup;
    }

    /**
     * Delivers one event to one listener: kind chooses the callback and how owner is read, and obj
     * must be the listener type that branch casts to.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 2:
                ((Player.Listener) obj).onPlayerError((PlaybackException) this.owner);
                return;
            case 3:
                ((Player.Listener) obj).onMediaMetadataChanged((MediaMetadata) this.owner);
                return;
            case 4:
                ((AnalyticsListener) obj).onLoadError(this.eventTime.eventTime, this.loadEventInfo, (MediaLoadData) this.owner, this.error, this.wasCanceled);
                return;
            case 6:
                ((PlayerEventSink) obj).onPlaybackParametersChanged((PlaybackParameters) this.owner);
                return;
            case 7:
                ((PlayerEventSink) obj).onTrackSelectionParametersChanged((TrackSelectionParameters) this.owner);
                return;
            case 8:
                ((PlayerEventSink) obj).onVideoSizeChanged((VideoSize) this.owner);
                return;
            // Kind 9 reads the player's parameters at delivery time instead of a stored value, so
            // each listener sees the values current when it is called.
            case 9:
                ((PlayerEventSink) obj).onPlaybackParametersChanged(((Player) this.owner).getPlaybackParameters());
                return;
            case 10:
                ((PlayerEventSink) obj).onMetadata((Metadata) this.owner);
                return;
            // Every kind not listed, including 5 and 20, delivers owner as a cue list.
            default:
                ((PlayerEventSink) obj).onCues((List) this.owner);
                return;
        }
    }

    @Override
    public long mapTime(long timestamp) {
        // The sample at that time: time * sample rate / 10^6, clamped to the stream's samples.
        return ((FlacStreamMetadata) this.owner).getSampleNumber(timestamp);
    }

    /**
     * kind is fixed at 4, so invoke delivers targetView through onLoadError.
     */
    public MultiCallback(Transaction overlayFactory, LoadEventInfo callbackForError, MediaLoadData targetView, IOException exception, boolean isAnimation) {
        this.kind = 4;
        this.owner = targetView;
        this.eventTime = overlayFactory;
        this.loadEventInfo = callbackForError;
        this.error = exception;
        this.wasCanceled = isAnimation;
    }

    /**
     * Sets only kind and owner; the kind-4 fields stay null, so kind 4 needs the five-argument
     * constructor.
     */
    public MultiCallback(Transaction overlayFactory, Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
