package app.tv;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.FixedCenterLayoutManager;
import com.bridatia.tv.myandroidtv.LiveActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

/**
 * One class serving many callback interfaces. kind selects the behaviour in methods that switch on
 * it, and owner is cast to whatever type the called method expects. A kind paired with an owner of
 * another type fails with ClassCastException.
 */
public final class MultiCallback implements ItemBuilder, AmfApplier, TimeMapper, ResultHandler, PositionIndex, ShapeMatcher, EventConsumer, Invoker, EventListener.Factory {
    public final int kind;
    public final Object owner;

    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public CueList buildItems(int index, TrackGroup group, int[] support) {
        DefaultTrackSelector selector = (DefaultTrackSelector) this.owner;
        ListBuilder builder = ChannelDefaults.newBuilder();
        for (int i = 0; i < group.length; i++) {
            builder.add(new TrackItem(index, group, i, selector, support[i]));
        }
        return builder.build();
    }

    @Override
    public void accept(Object obj) {
        ((ListBuilder) this.owner).add((CueDecoder) obj);
    }

    @Override
    public void applyLong(long value, AmfInput callback) {
        switch (this.kind) {
            // Kind 20 blends and every other kind tints, both writing to the owner's sink.
            case 20:
                ColorUtils.blend(value, callback, ((Renderers) this.owner).sink);
                return;
            default:
                ColorUtils.tint(value, callback, ((Renderers) this.owner).sink);
                return;
        }
    }

    @Override
    public void onChannelPicked(Object obj) {
        LiveActivity activity = (LiveActivity) this.owner;
        ParcelableIntent result = (ParcelableIntent) obj;
        int i = LiveActivity.defaultMode;
        Checks.checkNotNullParam("result", result);
        // Only result code -1 is handled; any other result changes nothing. A null result fails
        // checkNotNullParam first.
        if (result.resultCode == -1) {
            Intent intent = result.data;
            String stringExtra = intent != null ? intent.getStringExtra("selected_stream_id") : null;
            final ArrayList items = new ArrayList();
            // Streams with a missing or blank name are left out of the channel list.
            Iterator<Object> iterator2 = AppConfig.streams.iterator();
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
            // vodItems takes as many entries from vodList as there are kept streams, so it is
            // never longer than items.
            List<? extends Object> vodItems = CollectionUtils.take(items.size(), AppConfig.vodList);
            ChannelAdapter2 adapter2 = activity.channelAdapter;
            if (adapter2 != null) {
                adapter2.setItems(items, vodItems);
                // Stream ids are compared on the part before the first ".", so "1234.ts" matches
                // "1234".
                if (!(stringExtra == null || stringExtra.length() == 0)) {
                    String cleanIncoming = StringUtils.substringBefore(stringExtra, ".");
                    Iterator<Object> iterator5 = items.iterator();
                    int indexFound = 0;
                    while (true) {
                        if (!iterator5.hasNext()) {
                            indexFound = -1;
                            break;
                        }
                        Object item = iterator5.next();
                        Object streamIdValue = ((Map) item).get("stream_id");
                        // A missing stream_id compares as "".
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
                            // Scrolling and focusing happen only with a FixedCenterLayoutManager.
                            // With any other layout manager playback still starts below.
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
                                // currentChannelId keeps the full stream_id of the match,
                                // including any part after ".".
                                activity.currentChannelId = selectedId;
                                RecyclerView recyclerView2 = activity.rvChannels;
                                if (recyclerView2 != null) {
                                    recyclerView2.o0();
                                    RecyclerView recyclerView3 = activity.rvChannels;
                                    if (recyclerView3 != null) {
                                        // Centers the row first, then runs ChannelFocusTask 150 ms
                                        // later.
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
                activity.returnFromTimeShift = false;
                // With no id in the result, the current channel is played again.
                if (stringExtra == null) {
                    stringExtra = activity.currentChannelId;
                }
                String streamId = StringUtils.substringBefore(stringExtra, ".");
                // URL made of password "://" userAgent ":" streamFormat, then cachedEpg "/"
                // epgSource "/" lastUpdate "/" and the stream id before its first ".".
                StringBuilder sb = StringBuilderFactory.builderOf(AppConfig.password, "://", AppConfig.userAgent, ":", AppConfig.streamFormat);
                LocaleUtils.appendAll(sb, AppConfig.cachedEpg, "/", AppConfig.epgSource, "/");
                activity.playUrl(sb.append(AppConfig.lastUpdate).append("/").append(streamId).toString());
                return;
            }
            // Reached only when channelAdapter is null.
            Checks.throwUninitialized("channelAdapter");
            throw null;
        }
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return Util.a((EventListener) this.owner, call);
    }

    @Override
    public int matchScore(Object obj) {
        Object startupOwner = this.owner;
        Item startupItem = (Item) obj;
        String ownerId = startupItem.ownerId;
        // The score is 1 only when the item's ownerId equals the owner's key or its keyOf value
        // and the item is both visible and matching. In every other case it is 0.
        if (ownerId.equals(((ShapeSource) startupOwner).key) || ownerId.equals(ShapeKeys.keyOf((ShapeSource) startupOwner))) {
            return (startupItem.isVisible((ShapeSource) startupOwner, false) && startupItem.matches((ShapeSource) startupOwner)) ? 1 : 0;
        }
        return 0;
    }

    public boolean commitContent(CommittedContent flags, int info, Bundle opts) {
        ContentReceiver target = (ContentReceiver) this.owner;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and up with bit 1 of info set, permission is requested first. If that throws,
        // nothing is inserted and false is returned.
        if (sdkInt >= 25 && (info & 1) != 0) {
            try {
                ((InputContent) flags.content).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable contentInfo = (Parcelable) ((InputContent) flags.content).getInfo();
            // A copy of opts gets the content info, so the caller's bundle is not modified.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        InputContent inputContent = (InputContent) flags.content;
        ClipData data = new ClipData(inputContent.getDescription(), new ClipData.Item(inputContent.getContentUri()));
        ClipDataBuilder builder;
        // API 31 and up uses the platform builder. Older versions fill a compat builder with the
        // same clip and source 2.
        if (sdkInt >= 31) {
            builder = new PlatformClipDataBuilder(data, 2);
        } else {
            CompatClipDataBuilder compatBuilder = new CompatClipDataBuilder();
            builder = compatBuilder;
            compatBuilder.clip = data;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(inputContent.getLinkUri());
        builder.setExtras(opts);
        // True only when commit returns null.
        return ContentCommitter.commit(target, builder.build()) == null;
    }

    @Override
    public Startup onApplyWindowInsets(View view, Startup startup) {
        OverlayHolder overlayHolder = (OverlayHolder) this.owner;
        ArrayList items = overlayHolder.children;
        WindowInsetsWrapper typeWrapper = startup.impl;
        Transition insets = Transition.of(typeWrapper.insetsFor(519), typeWrapper.insetsFor(64));
        Transition stableInsets = Transition.of(typeWrapper.stableInsetsFor(519), typeWrapper.stableInsetsFor(64));
        // Children are updated only when the insets or the stable insets changed. Repeated
        // identical insets do nothing.
        if (!insets.equals(overlayHolder.state) || !stableInsets.equals(overlayHolder.lastState)) {
            overlayHolder.state = insets;
            overlayHolder.lastState = stableInsets;
            for (int i = items.size() - 1; i >= 0; i--) {
                OverlayChild child = (OverlayChild) items.get(i);
                child.state = insets;
                child.lastState = stableInsets;
                child.update();
            }
        }
        return startup;
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 2:
                ((Listener) obj).onRendererException((RendererException) this.owner);
                return;
            case 3:
                ((Listener) obj).onMediaFormat((MediaFormat) this.owner);
                return;
            case 4:
                ((Listener) obj).onErrorInfo((ErrorInfo) this.owner);
                return;
            case 6:
                ((PlayerEventSink) obj).onTimelineTag((TimelineTag) this.owner);
                return;
            case 7:
                ((PlayerEventSink) obj).onTrackSelectionParameters((TrackSelectionParameters) this.owner);
                return;
            case 8:
                ((PlayerEventSink) obj).onVideoSize((VideoSize) this.owner);
                return;
            case 9:
                ((PlayerEventSink) obj).onTimelineTag(((PlayerState) this.owner).session.playerInfo);
                return;
            case 10:
                ((PlayerEventSink) obj).onMetadata((Metadata) this.owner);
                return;
            default:
                ((PlayerEventSink) obj).onListChanged((List) this.owner);
                return;
        }
    }

    @Override
    public long mapTime(long timestamp) {
        AbstractCategory abstractCategory = (AbstractCategory) this.owner;
        long timebase = abstractCategory.timebase;
        return Constants.clamp((timestamp * timebase) / 1000000L, 0L, abstractCategory.duration - 1L);
    }

    /**
     * kind is fixed at 4, so invoke delivers targetView through onErrorInfo.
     */
    public MultiCallback(Transaction overlayFactory, Tracker callbackForError, ErrorInfo targetView, IOException exception, boolean isAnimation) {
        this.kind = 4;
        this.owner = targetView;
    }

    public MultiCallback(Transaction overlayFactory, Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
