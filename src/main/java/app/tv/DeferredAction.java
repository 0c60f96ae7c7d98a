package app.tv;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.tv.myandroidtv.MenuActivity;

import java.lang.ref.Reference;

import okhttp3.OkHttpClient;

/**
 * The action code selects one deferred UI or sync step. Codes outside 0 to 12 do nothing.
 */
public final class DeferredAction implements Runnable {
    public final int action;

    public DeferredAction(int i) {
        this.action = i;
    }

    private final void doNothing() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView view;
        switch (this.action) {
            case 0:
                View view5 = PlayerFragment.index;
                // Does nothing when no view is held. 8 is View.GONE.
                if (view5 != null) {
                    view5.setVisibility(8);
                    return;
                }
                return;
            case 1:
                Handler handler = PlayerFragment.scrollUpdate;
                Activity activity = PlayerFragment.currentContext;
                View currentFocus = activity != null ? activity.getCurrentFocus() : null;
                // Walks up from the focused view. If focus is inside tileBinding, nothing is
                // refreshed.
                while (currentFocus != null) {
                    if (currentFocus == PlayerFragment.tileBinding) {
                        return;
                    }
                    ViewParent parent = currentFocus.getParent();
                    View view6 = parent instanceof View ? (View) parent : null;
                    currentFocus = view6;
                }
                // autoPlayRetryCount is compared as a millisecond timestamp here. The refresh runs
                // only when at least 1000 ms have passed since it.
                if (System.currentTimeMillis() - PlayerFragment.autoPlayRetryCount >= 1000) {
                    PlayerFragment.fadeOut = false;
                    PlayerFragment.handleEpgResponse.run();
                    return;
                }
                return;
            case 2:
                View view7 = PlayerOverlay.badgePanel;
                if (view7 != null) {
                    view7.setVisibility(8);
                    return;
                }
                return;
            case 3:
                PlayerOverlay.hideChrome();
                return;
            case 4:
                try {
                    MineTask model = MineTask.INSTANCE;
                    // Any failure is dropped without logging.
                    model.updateClients(true);
                    return;
                } catch (Throwable e) {
                    return;
                }
            case 5:
                MineTask mineTask = MineTask.INSTANCE;
                if (MineTask.currentScreen.length() > 0) {
                    Handler handler2 = MineTask.mainHandler;
                    // A sync is posted only while currentScreen is non-empty.
                    handler2.postDelayed(new SyncRequest(false), 0L);
                }
                // Reposts itself every 60000 ms whatever the screen state, so the cycle continues
                // until its messages are removed from mainHandler.
                MineTask.mainHandler.postDelayed(new DeferredAction(5), 60000L);
                return;
            case 6:
                try {
                    MineTask model2 = MineTask.INSTANCE;
                    model2.dispatchSync();
                } catch (Throwable e) {
                    Log.w("BaySync", "cycle: " + e.getMessage());
                } finally {
                    // Runs even when dispatchSync throws, so a failed cycle still clears polling
                    // and records the time.
                    MineTask.lastClientRefresh = System.currentTimeMillis();
                    MineTask.polling.set(false);
                }
                return;
            case 7:
                try {
                    HomeAction homeAction2 = MineTask.profileCache;
                    if (homeAction2 != null) {
                        homeAction2.invoke();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 8:
                OkHttpClient okHttpClient = MessageCenter.httpClient;
                MessageCenter.model(false);
                return;
            case 9:
                OkHttpClient okHttpClient2 = MessageCenter.httpClient;
                MessageCenter.model(true);
                return;
            case 10:
                GridScroller.scrollingFast = false;
                ActionTask actionTask = ImageLoader.loadTask;
                if (actionTask != null) {
                    actionTask.invoke();
                }
                // Pending work runs once. The flag is cleared before any early return below.
                if (GridScroller.fastScroll) {
                    GridScroller.fastScroll = false;
                    Reference reference = GridScroller.recyclerRef;
                    if (reference != null && (view = (RecyclerView) reference.get()) != null) {
                        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                        GridLayoutManager grid = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
                        if (grid != null) {
                            AdapterBase adapterBase = view.getAdapter() instanceof AdapterBase ? (AdapterBase) view.getAdapter() : null;
                            if (adapterBase != null) {
                                // Finds the lowest and highest index among attached children.
                                // Children giving -1 are skipped.
                                int count = view.getChildCount();
                                int lastPosition = -1;
                                int firstPosition = Integer.MAX_VALUE;
                                for (int scrolledTop = 0; scrolledTop < count; scrolledTop++) {
                                    int itemIndex = view.getChildAdapterPosition(view.getChildAt(scrolledTop));
                                    if (itemIndex != -1) {
                                        if (itemIndex < firstPosition) {
                                            firstPosition = itemIndex;
                                        }
                                        if (itemIndex > lastPosition) {
                                            lastPosition = itemIndex;
                                        }
                                    }
                                }
                                int rowStart = firstPosition;
                                // No child gave a usable index, so nothing is posted.
                                if (lastPosition < 0 || lastPosition < rowStart) {
                                    return;
                                }
                                int spanCount = grid.getSpanCount();
                                // A span count below 1 would stop rowStart from advancing, so it
                                // is raised to 1.
                                if (spanCount < 1) {
                                    spanCount = 1;
                                }
                                int batchIndex = 0;
                                // One task per row of visible items, posted 34 ms apart
                                while (rowStart <= lastPosition) {
                                    // Example: indexes 10 to 20 with span 4 give rows of 4, 4 and
                                    // 3 items at 10, 14 and 18, posted at 0, 34 and 68 ms.
                                    int visibleCount = Math.min(spanCount, (lastPosition - rowStart) + 1);
                                    view.postDelayed(new DeferredAction2(rowStart, visibleCount, adapterBase), batchIndex * 34L);
                                    rowStart += spanCount;
                                    batchIndex++;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // Codes 11 and 12 both just clear loadPending.
                PosterAdapter2.scrollPending = false;
                return;
            case 12:
                PosterAdapter2.scrollPending = false;
                return;
            case 13:
                // Only touched MenuActivity's companion (a decompiler remnant): nothing to do.
                return;
            default:
                return;
        }
    }
}
