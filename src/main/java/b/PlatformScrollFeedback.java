/*
 * Forwards each scroll-limit and scroll-progress call unchanged to a platform
 * ScrollFeedbackProvider built for one NestedScrollView.
 */
package b;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class PlatformScrollFeedback implements ScrollFeedback {
    public final ScrollFeedbackProvider e;

    public PlatformScrollFeedback(NestedScrollView nestedScrollView) {
        super();
        // The provider is created once here and reused for every event from this view.
        ScrollFeedbackProvider scrollFeedbackProvider = ScrollFeedbackProvider.createProvider(nestedScrollView);
        this.e = scrollFeedbackProvider;
    }

    @Override
    public final void onScrollLimit(int deviceId, int source, int axis, boolean atStart) {
        this.e.onScrollLimit(deviceId, source, axis, atStart);
    }

    @Override
    public final void onScrollProgress(int deviceId, int source, int axis, int delta) {
        this.e.onScrollProgress(deviceId, source, axis, delta);
    }
}
