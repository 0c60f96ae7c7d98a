package app.tv;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.window.SurfaceSyncGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.Home;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One Runnable whose type picks the job run() performs. first, second and third are that job's
 * arguments, and each case casts them to its own types, so callers must pass them in the order the
 * chosen case reads them.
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
     * Type 4 job. On success the executor is stored on the provider under the provider's lock
     * before load is called. Any failure, including a missing provider, reports to callback and
     * shuts the executor down.
     */
    private final void initEmojiCompat() {
        FontLoader loader = (FontLoader) this.first;
        InitCallback callback = (InitCallback) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
            FontResult config = EmojiConfigFactory.create(loader.query);
            // A null config is turned into an exception so it takes the same failure path as the
            // catch block: callback notified, executor shut down.
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontProviderImpl fontProviderImpl = (FontProviderImpl) (FontProvider) config.provider;
            synchronized (fontProviderImpl.lock) {
                fontProviderImpl.executor = threadPoolExecutor;
            }
            ((FontProvider) config.provider).load(new LoaderCallbackWrapper(callback, threadPoolExecutor));
        } catch (Throwable th) {
            callback.onFailed(th);
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void run() {
        int type = this.type;
        // Cases 5 and 9 both write this: case 5 stores the built URL here, case 9 stores the
        // trimmed extension. It starts null.
        String resolved = null;
        switch (type) {
            case 0: {
                Buffer3 dispatcher = (Buffer3) this.first;
                Channel channel = (Channel) this.second;
                CacheKey cacheKey = (CacheKey) this.third;
                PlayerListener listener = (PlayerListener) dispatcher.payload;
                String constant = AppConstants.value;
                PlayerTracker playerTracker = ((PlayerSession) listener).session.tracker;
                PlaybackSnapshot snapshot = playerTracker.createSnapshot();
                FormatChangeEvent event = new FormatChangeEvent(snapshot, channel, cacheKey);
                // Type 0 sends event id 1009 with a fresh snapshot. The default case does the same
                // with id 1017.
                playerTracker.dispatchEvent(snapshot, 1009, event);
                return;
            }
            case 1: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                ReleaseListener listener = (ReleaseListener) this.third;
                // Type 1 flushes and then releases the track. The finally block runs even if
                // either call throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // The listener is posted only while the handler's looper thread is still
                    // running.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new RunnableTask(5, listener));
                    }
                    synchronized (SharedExecutor.LOCK) {
                        // Each type 1 task drops one reference on the shared executor. When the
                        // count reaches zero, the executor is shut down and cleared under the same
                        // lock.
                        int refCount = SharedExecutor.refCount - 1;
                        SharedExecutor.refCount = refCount;
                        if (refCount == 0) {
                            ExecutorService executorService = SharedExecutor.executor;
                            // getClass() works as a null check here: it throws
                            // NullPointerException if the executor has already been cleared.
                            executorService.getClass();
                            executorService.shutdown();
                            SharedExecutor.executor = null;
                        }
                    }
                }
            }
            case 2: {
                SubtitleOverlay subtitleOverlay = (SubtitleOverlay) this.first;
                TextConsumer consumer = (TextConsumer) this.second;
                String text = (String) this.third;
                // Type 2 passes the text on only while the overlay is enabled; otherwise the text
                // is dropped.
                if (subtitleOverlay.enabled) {
                    consumer.invoke(text);
                    return;
                }
                return;
            }
            case 3: {
                LinearLayout linearLayout = (LinearLayout) this.first;
                Activity activity = (Activity) this.second;
                // Type 3 slides the layout 400 dp sideways while fading it out over 350 ms. The
                // end action, built from the third argument and the layout, runs only after the
                // animation ends.
                TaskRunner2 taskRunner2 = new TaskRunner2(9, (ViewGroup) this.third, linearLayout);
                linearLayout.animate().translationX(Scheduler2.dpToPx(activity, 400)).alpha(0.0f).setDuration(350).withEndAction(taskRunner2).start();
                return;
            }
            case 4:
                initEmojiCompat();
                return;
            case 5: {
                Home home = (Home) this.first;
                String movieId = (String) this.second;
                String extension = (String) this.third;
                // Type 5 acts only if the preview still shown is this movie ("movie_" + id). A
                // result that arrives after the selection has moved on is ignored.
                if (InitCallback.areEqual(home.currentPreviewId, "movie_".concat(movieId))) {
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
                    ExoPlayerCore exoPlayerCore = home.player;
                    if (exoPlayerCore != null) {
                        // The preview flag is cleared and the player paused, prepared and stopped
                        // before the new item is set and played. With no player, nothing happens.
                        home.previewActive = false;
                        exoPlayerCore.setPlayWhenReady(false);
                        exoPlayerCore.prepare();
                        exoPlayerCore.stop();
                        exoPlayerCore.setMediaItem(MediaItemHolder.fromUri(resolved));
                        exoPlayerCore.play();
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                IntHolder selected = (IntHolder) this.first;
                IntHolder fallback = (IntHolder) this.second;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.third;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                // Type 6 uses the selected index when it is non-negative, then fallback's index,
                // then 0. For example, -1 and -1 give the first drawer item.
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
                    // An index past the last child gives a null child, and nothing is scrolled or
                    // focused.
                    if (childAt != null) {
                        ViewGroup drawerItems = liveAndEpgActivity.layoutDrawerItems;
                        if (drawerItems != null) {
                            ViewParent parent = drawerItems.getParent();
                            if (parent instanceof ScrollView) {
                                int top = childAt.getTop();
                                int height = ((ScrollView) parent).getHeight();
                                // Center the focused child inside the scroll view
                                int scrollY = (top - height / 2) + childAt.getHeight() / 2;
                                // For example, child top 40, scroll view height 600 and child
                                // height 80 give 40 - 300 + 40 = -220, which is clamped to 0.
                                if (scrollY < 0) {
                                    scrollY = 0;
                                }
                                ((ScrollView) parent).scrollTo(0, scrollY);
                            }
                            childAt.requestFocus();
                            return;
                        }
                        // A null layoutDrawerItems at either read raises the
                        // uninitialized-property error instead of returning.
                        InitCallback.throwUninitializedPropertyAccessException("layoutDrawerItems");
                        throw null;
                    }
                    return;
                }
                InitCallback.throwUninitializedPropertyAccessException("layoutDrawerItems");
                throw null;
            }
            case 7: {
                RecyclerView recyclerView = (RecyclerView) this.first;
                IntHolder position = (IntHolder) this.second;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.third;
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                // Type 7 prefers the view holder's item view at that position and falls back to
                // the layout manager's lookup. If neither yields a view, focus stays where it is.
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
                PeriodLoader periodLoader = (PeriodLoader) this.first;
                ListBuilder listBuilder = (ListBuilder) this.second;
                MediaPeriodId mediaPeriodId = (MediaPeriodId) this.third;
                PlayerTracker playerTracker = periodLoader.tracker;
                // Type 8 copies the built list into the queue. The first and requested periods are
                // set only for a non-empty list, so an empty list keeps the earlier values. The
                // getClass() calls throw on null.
                FrozenArrayList built = listBuilder.build();
                MediaPeriodQueue mediaPeriodQueue = playerTracker.periodQueue;
                PlayerBase playerBase = playerTracker.playerBase;
                playerBase.getClass();
                mediaPeriodQueue.getClass();
                mediaPeriodQueue.periods = FrozenList.copyOf(built);
                if (!built.isEmpty()) {
                    mediaPeriodQueue.firstPeriod = (MediaPeriodId) built.get(0);
                    mediaPeriodId.getClass();
                    mediaPeriodQueue.requestedPeriod = mediaPeriodId;
                }
                // A current period is created only when none exists yet. The position is then
                // always refreshed from the player.
                if (((MediaPeriodId) mediaPeriodQueue.currentPeriod) == null) {
                    mediaPeriodQueue.currentPeriod = MediaPeriodQueue.create(playerBase, (FrozenList) mediaPeriodQueue.periods, (MediaPeriodId) mediaPeriodQueue.firstPeriod, (PlaybackState) mediaPeriodQueue.playbackState);
                }
                mediaPeriodQueue.updatePosition(((ExoPlayerCore) playerBase).getPositionUs());
                return;
            }
            case 9: {
                MovieFragment movieFragment = (MovieFragment) this.first;
                String movieId = (String) this.second;
                Map map = (Map) this.third;
                // Type 9 acts only while the fragment is still playing this movie id.
                if (InitCallback.areEqual(movieFragment.playingUrl, movieId)) {
                    Object extensionValue = map.get("container_extension");
                    String extensionText;
                    // The container_extension value is trimmed, e.g. " mp4 " gives "/42.mp4". A
                    // missing value becomes "", so the URL ends in "42." with the dot kept.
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
                    ExoPlayerCore previewPlayer = movieFragment.previewPlayer;
                    if (previewPlayer != null) {
                        movieFragment.previewActive = false;
                        previewPlayer.setPlayWhenReady(false);
                        previewPlayer.prepare();
                        previewPlayer.stop();
                        previewPlayer.setMediaItem(MediaItemHolder.fromUri(url));
                        previewPlayer.play();
                        return;
                    }
                    return;
                }
                return;
            }
            case 10: {
                Fetcher2 fetcher = (Fetcher2) this.first;
                SurfaceView surfaceView = (SurfaceView) this.second;
                DecorViewPoster decorViewPoster = (DecorViewPoster) this.third;
                fetcher.getClass();
                // Type 10 does nothing without a root surface control. The root is added to the
                // new sync group before decorViewPoster runs, so the changes it makes fall inside
                // the group. A transaction is applied afterwards.
                AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup syncGroup = SurfaceCompat.createSurfaceSyncGroup();
                    fetcher.syncGroup = syncGroup;
                    InitCallback.checkNotNull(syncGroup.add(rootSurfaceControl, new DeferredAction(14)));
                    decorViewPoster.run();
                    SurfaceTransactionHelper.apply(rootSurfaceControl, TransactionFactory.create());
                    return;
                }
                return;
            }
            default: {
                ExceptionHandler exceptionHandler = (ExceptionHandler) this.first;
                Channel channel = (Channel) this.second;
                CacheKey cacheKey = (CacheKey) this.third;
                SessionRef sessionRef = (SessionRef) exceptionHandler.sessionHandle;
                String constant = AppConstants.value;
                PlayerTracker playerTracker = ((PlayerSession) sessionRef).session.tracker;
                PlaybackSnapshot snapshot = playerTracker.createSnapshot();
                IndexedEvent event = new IndexedEvent(snapshot, channel, cacheKey, 11);
                playerTracker.dispatchEvent(snapshot, 1017, event);
                return;
            }
        }
    }
}
