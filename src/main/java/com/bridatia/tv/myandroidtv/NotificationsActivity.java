/*
 * Shows MessageCenter's messages, minus those in its deleted set, as a list beside a detail pane.
 * A selected index is kept across refreshes by matching the selected item's id. refreshList
 * rebuilds and sorts the list, switches between the empty and filled views, and writes the count
 * text. It then calls showSelected, which fills the detail pane and schedules a one-second task
 * for the shown item. While resumed, the activity is MessageCenter's change callback; onPause
 * clears that and cancels the pending task.
 */
package com.bridatia.tv.myandroidtv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ActionRunnable2;
import app.tv.ActionTask;
import app.tv.AdapterBase;
import app.tv.BaseActivity;
import app.tv.ClickListener;
import app.tv.DispatchRunnable;
import app.tv.EpgStartComparator;
import app.tv.FocusHighlightDecoration;
import app.tv.AppConfig;
import app.tv.KeyHandler;
import app.tv.KeyValuePair;
import app.tv.ListUtils;
import app.tv.MapUtils;
import app.tv.MathUtils;
import app.tv.MessageCenter;
import app.tv.NotificationItem;
import app.tv.PrefHandler;
import app.StringUtils;
import app.tv.StringUtils2;
import app.tv.TvListAdapter;
import app.tv.UiUtils;

import kotlin.collections.CollectionsKt;

import com.Baydeck.Baytv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

public final class NotificationsActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /** KeyHandler reads the first index under this name. */
    public static final int stable = DEFAULT_INDEX;

    public RecyclerView recyclerView;
    public View boxDetail, boxEmpty;
    public TextView btnDelete, btnDeleteAll;

    /**
     * Starts empty, so the first refreshList finds no selected id and falls back to index 0.
     */
    public List notifications = CollectionsKt.emptyList();
    /**
     * Index into notifications. refreshList keeps it within 0..size-1, or at 0 when the list is
     * empty.
     */
    public int selectedIndex = 0;
    /**
     * Bound to the main looper, so the delayed detail task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latest task posted by showSelected, kept so a new selection or onPause can cancel it.
     */
    public DispatchRunnable pendingHideTask;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        recyclerView = findViewById(R.id.rvNotifs);
        boxDetail = findViewById(R.id.boxNotifDetail);
        boxEmpty = findViewById(R.id.boxNotifEmpty);
        btnDelete = findViewById(R.id.btnNotifDelete);
        btnDeleteAll = findViewById(R.id.btnNotifDeleteAll);

        ((TextView) findViewById(R.id.txtNotifTitle)).setText("Notifications");
        ((TextView) findViewById(R.id.txtNotifEmpty)).setText(UiUtils.pick("Aucune notification", "No notifications"));
        ((TextView) findViewById(R.id.txtNotifHint)).setText(UiUtils.pick("OK : actions · Retour : fermer", "OK: actions · Back: close"));
        btnDelete.setText(UiUtils.pick("Supprimer", "Delete"));
        btnDeleteAll.setText(UiUtils.pick("Tout supprimer", "Delete all"));

        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(null, 1, false));
        // With no item animator, refreshes redraw rows in place without change animations.
        recyclerView.setItemAnimator(null);
        new FocusHighlightDecoration(recyclerView, 14f);

        // The adapter must be set before refreshList so the notifyChanged call there finds it.
        TvListAdapter adapter = new TvListAdapter(this, 1);
        recyclerView.setAdapter(adapter);

        btnDelete.setOnClickListener(new ClickListener(this, 0));
        btnDeleteAll.setOnClickListener(new ClickListener(this, 1));

        // One KeyHandler instance serves both buttons.
        KeyHandler keyHandler = new KeyHandler(10, this);
        btnDelete.setOnKeyListener(keyHandler);
        btnDeleteAll.setOnKeyListener(keyHandler);

        refreshList(true);

        OkHttpClient client = MessageCenter.client;
        // Opening the screen marks all messages read through MessageCenter, passing the map {"e":
        // "msgs"}.
        MessageCenter.markAllRead(MapUtils.mapOf(new KeyValuePair("e", "msgs")), new PrefHandler(7));
    }

    @Override public final void onPause() {
        super.onPause();
        MessageCenter.onChangedCallback = null;
        if (pendingHideTask != null) handler.removeCallbacks(pendingHideTask);
    }

    @Override public final void onResume() {
        super.onResume();
        MessageCenter.onChangedCallback = new ActionTask(9, this);
    }

    /**
     * scrollToPosition brings the row into layout. The posted runnable then handles the same index
     * after that layout pass.
     */
    public final void scrollToIndex(final int index) {
        recyclerView.scrollToPosition(index);
        recyclerView.post(new ActionRunnable2(this, index, 9));
    }

    public final void refreshList(boolean scrollToSelected) {
        // The selected id is captured before the list is replaced, so the selection can follow its
        // item to a new position after sorting.
        NotificationItem selectedHint = (NotificationItem) ListUtils.getOrNull(selectedIndex, notifications);
        String selectedId = selectedHint != null ? selectedHint.id : null;

        List filtered = new ArrayList();
        for (Object obj : MessageCenter.messages) {
            NotificationItem n = (NotificationItem) obj;
            if (!MessageCenter.deletedIds.contains(n.id)) filtered.add(obj);
        }
        // The rebuilt list replaces the old one rather than being changed in place.
        notifications = ListUtils.sortedBy(filtered, new EpgStartComparator(4));

        int retained = -1;
        for (int i = 0; i < notifications.size(); i++) {
            if (((NotificationItem) notifications.get(i)).id.equals(selectedId)) { retained = i; break; }
        }
        // Example: if the selected id vanished with selectedIndex 5 and 3 items remaining, the
        // index clamps to 2. An empty list gives max(0, -1) = 0.
        selectedIndex = retained >= 0 ? retained : MathUtils.clamp(selectedIndex, 0, Math.max(0, notifications.size() - 1));

        boolean emptyState = notifications.isEmpty();
        boxEmpty.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        // The detail pane and the list become INVISIBLE rather than GONE, so they keep their
        // layout space while the empty box shows.
        boxDetail.setVisibility(emptyState ? View.INVISIBLE : View.VISIBLE);
        recyclerView.setVisibility(emptyState ? View.INVISIBLE : View.VISIBLE);

        OkHttpClient client = MessageCenter.client;
        int unread = MessageCenter.getUnreadCount();
        TextView txtCount = (TextView) findViewById(R.id.txtNotifCount);
        // Texte français si la langue de l'app (ou, à défaut, du device) commence par "fr".
        String countText;
        if (emptyState) {
            countText = "";
        } else if (unread > 0) {
            String french = notifications.size() + " notification(s) · " + unread + " non lue(s)";
            countText = notifications.size() + " notification(s) · " + unread + " unread";
            String language = AppConfig.language;
            // A blank app language falls back to the device locale's language.
            if (StringUtils.isBlank(language)) {
                language = Locale.getDefault().getLanguage();
            }
            // Lowercasing with Locale.ROOT lets "FR" or "fr-CA" match as well.
            if (StringUtils2.startsWith(language.toLowerCase(Locale.ROOT), "fr", false)) {
                countText = french;
            }
        } else {
            // With nothing unread, only the count is shown; the English and French texts are
            // identical here.
            String french = notifications.size() + " notification(s)";
            countText = notifications.size() + " notification(s)";
            String language = AppConfig.language;
            if (StringUtils.isBlank(language)) {
                language = Locale.getDefault().getLanguage();
            }
            if (StringUtils2.startsWith(language.toLowerCase(Locale.ROOT), "fr", false)) {
                countText = french;
            }
        }
        txtCount.setText(countText);

        AdapterBase adapter = (AdapterBase) recyclerView.getAdapter();
        if (adapter != null) adapter.notifyChanged();
        showSelected();
        // Scrolling is skipped for an empty list, where there is no row to reach.
        if (scrollToSelected && !emptyState) scrollToIndex(selectedIndex);
    }

    public final void showSelected() {
        NotificationItem item = (NotificationItem) ListUtils.getOrNull(selectedIndex, notifications);
        // An out-of-range index, as with an empty list, leaves the pane's previous text untouched.
        if (item == null) return;

        String kind = item.kind;
        TextView kindView = (TextView) findViewById(R.id.txtNotifKind);
        OkHttpClient client = MessageCenter.client;
        kindView.setText(MessageCenter.categoryLabel(kind));
        // "w" gets the danger chip, "p" the promo chip, and every other kind the info chip.
        if (kind.equals("w")) {
            kindView.setBackgroundResource(R.drawable.bt_chip_danger);
            kindView.setTextColor(getColor(R.color.bt_danger_text));
        } else if (kind.equals("p")) {
            kindView.setBackgroundResource(R.drawable.bt_chip_promo);
            kindView.setTextColor(getColor(R.color.bt_promo));
        } else {
            kindView.setBackgroundResource(R.drawable.bt_chip_info);
            kindView.setTextColor(getColor(R.color.bt_accent2));
        }

        ((TextView) findViewById(R.id.txtNotifWhen)).setText(MessageCenter.formatTime(item.timestamp));
        ((TextView) findViewById(R.id.txtNotifSubject)).setText(item.subject);
        ((TextView) findViewById(R.id.txtNotifBody)).setText(item.body);

        // Only the most recently shown item's task can fire. It does so only if no new selection
        // or pause comes within 1000 ms.
        if (pendingHideTask != null) handler.removeCallbacks(pendingHideTask);
        DispatchRunnable task = new DispatchRunnable(5, item, this);
        handler.postDelayed(task, 1000);
        pendingHideTask = task;
    }
}
