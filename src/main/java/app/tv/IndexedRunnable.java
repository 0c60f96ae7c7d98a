package app.tv;

import android.view.View;

/** ChannelSwitcher's timed tasks: kind 1 plays the typed number, 2 hides the number banner, 3 clears the typed number. */
public final class IndexedRunnable implements Runnable {
    public final int kind;

    public IndexedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            ChannelSwitcher.applyTypedChannel();
        } else if (this.kind == 2) {
            View banner = ChannelSwitcher.banner;
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }
        } else {
            ChannelSwitcher.typedInput = "";
        }
    }
}
