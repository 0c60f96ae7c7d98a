package app.tv;

import com.bridatia.tv.myandroidtv.MainActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.WelcomeActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A callback bound to one target, whose work is picked by kind; usable as a Kotlin () -> value and as a Runnable. */
public final class ActionTask implements Function0, Runnable {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3:
                // Image preloading: runs the preload callback for a forward scroll.
                ((Function1) this.target).invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4: {
                // The store's entries in their stored order.
                LazyStore store = (LazyStore) this.target;
                return new ArrayList(store.ordered.values());
            }
            case 7:
                // The status dialog of the launch screen was confirmed: the launch screen closes.
                ((MainActivity) this.target).finish();
                return Unit.INSTANCE;
            case 8:
                // Messages changed while the menu is shown: the clock row carries the unread count.
                ((MenuActivity) this.target).updateClock();
                return Unit.INSTANCE;
            case 9:
                // Messages changed while the notifications screen is shown: a focused row keeps the focus.
                NotificationsActivity notifications = (NotificationsActivity) this.target;
                notifications.refreshList(notifications.recyclerView.hasFocus());
                return Unit.INSTANCE;
            case 14:
                // The welcome screen opened as a preview (debug launch) never moves on by itself.
                return ((WelcomeActivity) this.target).getIntent().getBooleanExtra("bt_preview", false);
            default:
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void run() {
        invoke();
    }
}
