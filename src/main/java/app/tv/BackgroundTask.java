/*
 * Bundles three arguments with an integer type so one Runnable class can carry many unrelated
 * small jobs, and run picks the job from type. The jobs are: forwarding audio or video
 * input-format events to renderer listeners, releasing an AudioTrack, passing subtitle text on,
 * sliding a panel out, loading the EmojiCompat font, starting a movie preview on a player, moving
 * focus in drawers and lists, updating the analytics period queue, and joining a SurfaceView's
 * root surface to a sync group. The fields are fixed at construction, and each branch casts them
 * to the classes it expects, so a caller must pair every type with matching arguments or run
 * throws ClassCastException. Any type outside 0 to 10 falls to the video-format branch.
 */
package app.tv;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.window.SurfaceSyncGroup;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.Home;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import com.google.common.collect.ImmutableList;

/**
 * Immutable holder: type selects the branch in run, and first, second and third are that branch's
 * arguments in order, with classes that differ from branch to branch.
 */
public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Expects first as a Context, second as the callback that receives the font metadata, and
     * third as the executor the load runs on. The executor is shut down after the outcome is
     * reported, either in the wrapping callback's finally blocks or in the catch when setup
     * throws.
     */
    private final void initEmojiCompat() {
        Context loader = (Context) this.first;
        EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
            FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(loader);
            // A null config means no font provider was found; the exception thrown here is caught
            // below and reported to the callback as a failure.
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            // The font is loaded on the executor into callback, which hears the result before the
            // executor is shut down. The config's own repo loader is protected in emoji2, so it is
            // reached by reflection.
            config.setLoadingExecutor(threadPoolExecutor);
            Method repoLoader = EmojiCompat.Config.class.getDeclaredMethod("getMetadataRepoLoader");
            // setAccessible is needed because the method is not public; a failed lookup or invoke
            // ends in the catch like any other setup error.
            repoLoader.setAccessible(true);
            ((EmojiCompat.MetadataRepoLoader) repoLoader.invoke(config)).load(new EmojiCompat.MetadataRepoLoaderCallback() {
                @Override
                public void onLoaded(MetadataRepo metadataRepo) {
                    try {
                        callback.onLoaded(metadataRepo);
                    } finally {
                        threadPoolExecutor.shutdown();
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    try {
                        callback.onFailed(throwable);
                    } finally {
                        threadPoolExecutor.shutdown();
                    }
                }
            });
        } catch (Throwable th) {
            // Catching Throwable sends every setup error, including reflection failures, to
            // onFailed rather than letting it escape run.
            callback.onFailed(th);
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void run() {
        int type = this.type;
        String resolved = null;
        switch (type) {
            case 0: {
                AudioRendererEventListener listener = (AudioRendererEventListener) this.first;
                // Type 0 reports the audio input format (analytics event 1009). The default case
                // does the same for video (1017).
                listener.onAudioInputFormatChanged((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            }
            // Type 1 takes first as the track, second as the Handler of the thread to notify, and
            // third as the listener wrapped in a RunnableTask of type 5. The finally block runs
            // even if flush or release throws: it posts the notice only while the handler's looper
            // thread is alive and always drops one reference on the shared executor.
            case 1: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                Object listener = this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new RunnableTask(5, listener));
                    }
                    // The shared executor is reference counted under LOCK, and the last release
                    // shuts it down and clears it, so a later user must create a new one. Example:
                    // refCount 1 drops to 0 and shuts down; refCount 2 only drops to 1.
                    synchronized (SharedExecutor.LOCK) {
                        int refCount = SharedExecutor.refCount - 1;
                        SharedExecutor.refCount = refCount;
                        if (refCount == 0) {
                            ExecutorService executorService = SharedExecutor.executor;
                            // getClass throws NullPointerException if the executor is already
                            // null, before shutdown is tried.
                            executorService.getClass();
                            executorService.shutdown();
                            SharedExecutor.executor = null;
                        }
                    }
                }
            }
            // Type 2 passes the subtitle text to the consumer only while the overlay is enabled;
            // otherwise the text is dropped.
            case 2: {
                SubtitleOverlay subtitleOverlay = (SubtitleOverlay) this.first;
                Action consumer = (Action) this.second;
                String text = (String) this.third;
                if (subtitleOverlay.getEnabled()) {
                    consumer.invoke(text);
                    return;
                }
                return;
            }
            // Type 3 slides the layout 400 dp right while fading it to alpha 0 over 350 ms. The
            // end action, a TaskRunner2 of type 9 holding third as a ViewGroup and the layout,
            // runs only after the animation ends.
            case 3: {
                LinearLayout linearLayout = (LinearLayout) this.first;
                Activity activity = (Activity) this.second;
                TaskRunner2 taskRunner2 = new TaskRunner2(9, (ViewGroup) this.third, linearLayout);
                linearLayout.animate().translationX(Scheduler2.dpToPx(activity, 400)).alpha(0.0f).setDuration(350).withEndAction(taskRunner2).start();
                return;
            }
            case 4:
                initEmojiCompat();
                return;
            // Type 5 acts only if Home's current preview id is still "movie_" plus this id, so a
            // task for a movie that is no longer previewed does nothing. Example: id 42 needs the
            // preview id movie_42. The pieces given to the builder, in order, are scheme, ://,
            // host, :, port, basePath, /movie/, username, /, password, / and the movie id.
            case 5: {
                Home home = (Home) this.first;
                String movieId = (String) this.second;
                String extension = (String) this.third;
                if (Checks.areEqual(home.getCurrentPreviewId(), "movie_".concat(movieId))) {
                    // With a non-blank extension the pieces end with the id, a dot and the
                    // extension; with a blank one they end with the bare id and no dot.
                    if (!StringHelpers.isBlank(extension)) {
                        String scheme = AppConfig.scheme;
                        String host = AppConfig.host;
                        String port = AppConfig.port;
                        String basePath = AppConfig.basePath;
                        String username = AppConfig.username;
                        String password = AppConfig.password;
                        StringBuilder builder = MessageUtils.createBuilder(scheme, "://", host, ":", port);
                        StringUtils2.appendParts(builder, basePath, "/movie/", username, "/");
                        StringUtils2.appendParts(builder, password, "/", movieId, ".");
                        builder.append(extension);
                        resolved = builder.toString();
                    } else {
                        String scheme = AppConfig.scheme;
                        String host = AppConfig.host;
                        String port = AppConfig.port;
                        String basePath = AppConfig.basePath;
                        String username = AppConfig.username;
                        String password = AppConfig.password;
                        StringBuilder builder = MessageUtils.createBuilder(scheme, "://", host, ":", port);
                        StringUtils2.appendParts(builder, basePath, "/movie/", username, "/");
                        builder.append(password);
                        builder.append("/");
                        builder.append(movieId);
                        resolved = builder.toString();
                    }
                    ExoPlayer exoPlayerCore = home.getPlayer();
                    if (exoPlayerCore != null) {
                        // The preview flag is cleared and the player paused and stopped before the
                        // new item is set, prepared and played. With no player, nothing happens.
                        home.previewActive = false;
                        exoPlayerCore.setPlayWhenReady(false);
                        exoPlayerCore.stop();
                        exoPlayerCore.setMediaItem(MediaItem.fromUri(resolved));
                        exoPlayerCore.prepare();
                        exoPlayerCore.play();
                        return;
                    }
                    return;
                }
                return;
            }
            // Type 6 uses the selected index, falls back to the second holder's index when that is
            // negative, and uses 0 when both are negative. Example: selected -1 and fallback 3
            // pick child 3; both -1 pick child 0.
            case 6: {
                IntHolder selected = (IntHolder) this.first;
                IntHolder fallback = (IntHolder) this.second;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.third;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                int index = selected.value;
                if (index < 0) {
                    index = fallback.value;
                    if (index < 0) {
                        index = 0;
                    }
                }
                ViewGroup viewGroup = liveAndEpgActivity.layoutDrawerItems;
                if (viewGroup != null) {
                    View childAt = viewGroup.getChildAt(index);
                    // An index past the last child makes getChildAt return null, and then neither
                    // scrolling nor focus happens.
                    if (childAt != null) {
                        ViewGroup drawerItems = liveAndEpgActivity.layoutDrawerItems;
                        if (drawerItems != null) {
                            ViewParent parent = drawerItems.getParent();
                            if (parent instanceof ScrollView) {
                                int top = childAt.getTop();
                                int height = ((ScrollView) parent).getHeight();
                                // Center the focused child inside the scroll view
                                int scrollY = (top - height / 2) + childAt.getHeight() / 2;
                                // Example: child top 500, child height 100 and scroll view height
                                // 400 give 500 - 200 + 50 = 350. A child near the top gives a
                                // negative value, which is clamped to 0.
                                if (scrollY < 0) {
                                    scrollY = 0;
                                }
                                ((ScrollView) parent).scrollTo(0, scrollY);
                            }
                            // Focus is requested after any scrolling, and also when the parent is
                            // not a ScrollView.
                            childAt.requestFocus();
                            return;
                        }
                        Checks.throwUninitializedPropertyAccessException("layoutDrawerItems");
                        throw null;
                    }
                    return;
                }
                // A null layoutDrawerItems, at either read, is reported through Checks as an
                // uninitialized property instead of returning quietly.
                Checks.throwUninitializedPropertyAccessException("layoutDrawerItems");
                throw null;
            }
            // Type 7 looks for the item view through the RecyclerView's view holder first. When
            // there is no holder or item view it asks the layout manager; if neither yields a
            // view, focus is left as it was.
            case 7: {
                RecyclerView recyclerView = (RecyclerView) this.first;
                IntHolder position = (IntHolder) this.second;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.third;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position.value);
                View view;
                if (holder == null || (view = holder.itemView) == null) {
                    view = linearLayoutManager.findViewByPosition(position.value);
                }
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
            }
            case 8: {
                DefaultAnalyticsCollector periodLoader = (DefaultAnalyticsCollector) this.first;
                ImmutableList.Builder<MediaSource.MediaPeriodId> listBuilder = (ImmutableList.Builder<MediaSource.MediaPeriodId>) this.second;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.third;
                // Type 8 hands the built period queue and the reading period to the analytics
                // collector, which keeps its own first, reading and current periods.
                periodLoader.updateMediaPeriodQueueInfo(listBuilder.build(), mediaPeriodId);
                return;
            }
            // Type 9 does for MovieFragment what type 5 does for Home, but it acts only while the
            // fragment's playing URL equals second.
            case 9: {
                MovieFragment movieFragment = (MovieFragment) this.first;
                String movieId = (String) this.second;
                Map map = (Map) this.third;
                if (Checks.areEqual(movieFragment.getPlayingUrl(), movieId)) {
                    // A missing key or null value leaves the extension empty; otherwise it is
                    // trimmed. The dot after the id is always added, so an empty extension leaves
                    // the pieces ending in the id and a dot.
                    Object extensionValue = map.get("container_extension");
                    String extensionText;
                    if (extensionValue != null && (extensionText = extensionValue.toString()) != null) {
                        resolved = StringHelpers.trim(extensionText).toString();
                    }
                    if (resolved == null) {
                        resolved = "";
                    }
                    String scheme = AppConfig.scheme;
                    String host = AppConfig.host;
                    String port = AppConfig.port;
                    String basePath = AppConfig.basePath;
                    String username = AppConfig.username;
                    String password = AppConfig.password;
                    StringBuilder builder = MessageUtils.createBuilder(scheme, "://", host, ":", port);
                    StringUtils2.appendParts(builder, basePath, "/movie/", username, "/");
                    StringUtils2.appendParts(builder, password, "/", movieId, ".");
                    builder.append(resolved);
                    String url = builder.toString();
                    // The same order as type 5 applies: clear previewActive, pause and stop, then
                    // set, prepare and play. With no preview player nothing happens.
                    ExoPlayer previewPlayer = movieFragment.getPreviewPlayer();
                    if (previewPlayer != null) {
                        movieFragment.previewActive = false;
                        previewPlayer.setPlayWhenReady(false);
                        previewPlayer.stop();
                        previewPlayer.setMediaItem(MediaItem.fromUri(url));
                        previewPlayer.prepare();
                        previewPlayer.play();
                        return;
                    }
                    return;
                }
                return;
            }
            // Type 10 stores the new SurfaceSyncGroup in the reference before adding the view's
            // root surface control, and checkState throws if the add is refused. After that the
            // DecorViewPoster runs and an empty transaction is applied on the next draw.
            case 10: {
                AtomicReference<SurfaceSyncGroup> fetcher = (AtomicReference<SurfaceSyncGroup>) this.first;
                SurfaceView surfaceView = (SurfaceView) this.second;
                DecorViewPoster decorViewPoster = (DecorViewPoster) this.third;
                // getClass throws NullPointerException on a null reference before any surface work
                // starts.
                fetcher.getClass();
                AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
                // A view with no root surface control, for example one not attached to a window,
                // creates no group.
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup syncGroup = SurfaceCompat.createSurfaceSyncGroup();
                    fetcher.set(syncGroup);
                    Assertions.checkState(syncGroup.add(rootSurfaceControl, new DeferredAction(14)));
                    decorViewPoster.run();
                    rootSurfaceControl.applyTransactionOnDraw(new SurfaceControl.Transaction());
                    return;
                }
                return;
            }
            default: {
                VideoRendererEventListener listener = (VideoRendererEventListener) this.first;
                listener.onVideoInputFormatChanged((Format) this.second, (DecoderReuseEvaluation) this.third);
                return;
            }
        }
    }
}
