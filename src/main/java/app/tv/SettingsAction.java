/*
 * Runs one numbered UI step on the Settings screen, chosen by the action code fixed at
 * construction: codes 0 to 14 each have their own case, and any other code builds the
 * category-hiding overlay. Objects are used both as Runnables, some posted to rvSettings, and as
 * ActionCallbacks whose invoke runs the same step. The cases read and write Settings state
 * directly: rvSettings, selectedIndex, container, the focusLocked and clickLocked flags, and
 * categoriesAdapter. Two cases chain to another: action 0 scrolls and then posts action 1, and
 * action 6 scrolls and then posts action 7.
 */
package app.tv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import androidx.lifecycle.LifecycleOwnerKt;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.Locale;

public final class SettingsAction implements Runnable, ActionCallback {
    /**
     * Picks the branch taken in run; it never changes after construction.
     */
    public final int action;
    /**
     * Activity whose views and fields every case reads or changes; it is also the Toast context
     * and the lifecycle owner for case 10.
     */
    public final Settings settings;

    public SettingsAction(Settings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    /** The parental page's keys run action 1 (Left: back to the section list) as their ActionCallback. */
    @Override
    public final Object invoke() {
        run();
        // The returned value carries no data, so callers depend only on the side effects of run.
        return UnitValue.INSTANCE;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // i is only ever 1: it is the action code posted from case 0 and the key-listener code for
        // the movies history button in case 13.
        int i = 1;
        Settings settings = this.settings;
        switch (this.action) {
            case 0:
                // A null rvSettings or container never lets run return normally. Each such branch
                // ends in throw null after the Intrinsics.throwUninitializedPropertyAccessException call.
                RecyclerView recyclerView = settings.rvSettings;
                if (recyclerView != null) {
                    // Scrolls toward the selected row, then posts action 1 instead of focusing
                    // right away, so the holder lookup runs on a later message-queue pass after
                    // the scroll request rather than inside this call.
                    recyclerView.scrollToPosition(settings.selectedIndex);
                    View recyclerView2 = settings.rvSettings;
                    if (recyclerView2 != null) {
                        recyclerView2.post(new SettingsAction(settings, i));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                throw null;
            case 1:
                RecyclerView recyclerView3 = settings.rvSettings;
                if (recyclerView3 != null) {
                    // findViewHolderForAdapterPosition returns null when that row has no bound
                    // holder, for example when it is off screen. In that case focus falls back to
                    // the RecyclerView itself, so focus still lands in the list.
                    RecyclerView.ViewHolder holder = recyclerView3.findViewHolderForAdapterPosition(settings.selectedIndex);
                    View view = holder != null ? holder.itemView : null;
                    if (view != null) {
                        view.requestFocus();
                        return;
                    }
                    View recyclerView4 = settings.rvSettings;
                    if (recyclerView4 != null) {
                        recyclerView4.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                throw null;
            case 2: {
                // Language comes from the repository, or from the device locale when StringUtils.isBlank holds
                // for it. Case 4 uses the same rule.
                String language = AppConfig.language;
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                // Makes sure language is non-null before toLowerCase; Locale.ROOT keeps the
                // lowercasing independent of the device locale. Example: "FR" becomes "fr" and
                // matches, so the French text is shown.
                Intrinsics.checkNotNull(language);
                // Duration 0 is Toast.LENGTH_SHORT. French text is shown only when StringsKt.startsWith matches
                // the lowercased language against "fr". Every other language gets English.
                Toast.makeText(settings, StringsKt.startsWith(language.toLowerCase(Locale.ROOT), "fr", false) ? "Erreur du serveur" : "Server error", 0).show();
                return;
            }
            case 3:
                // Switches to section 0 and then focuses row 0. No scroll or post happens first,
                // so if row 0 has no bound holder yet, the list itself takes focus.
                settings.showSection(0);
                RecyclerView recyclerView5 = settings.rvSettings;
                if (recyclerView5 != null) {
                    RecyclerView.ViewHolder holder2 = recyclerView5.findViewHolderForAdapterPosition(0);
                    View view2 = holder2 != null ? holder2.itemView : null;
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    }
                    View recyclerView6 = settings.rvSettings;
                    if (recyclerView6 != null) {
                        recyclerView6.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                throw null;
            case 4: {
                String language = AppConfig.language;
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                Intrinsics.checkNotNull(language);
                // Same language rule and short duration as case 2, but with the update-failure
                // message.
                Toast.makeText(settings, StringsKt.startsWith(language.toLowerCase(Locale.ROOT), "fr", false) ? "Échec de la mise à jour. Vérifiez la connexion." : "Update failed. Check the connection.", 0).show();
                return;
            }
            case 5:
                // Only clears focusLocked; no view is touched.
                settings.focusLocked = false;
                return;
            case 6:
                RecyclerView recyclerView7 = settings.rvSettings;
                if (recyclerView7 != null) {
                    // Uses the fixed row 5, not selectedIndex. Like the 0-then-1 pair, it scrolls
                    // and then posts action 7 to do the focusing later.
                    recyclerView7.scrollToPosition(5);
                    View recyclerView8 = settings.rvSettings;
                    if (recyclerView8 != null) {
                        recyclerView8.post(new SettingsAction(settings, 7));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                throw null;
            case 7:
                RecyclerView recyclerView9 = settings.rvSettings;
                if (recyclerView9 != null) {
                    // Focuses row 5, or the list when row 5 has no bound holder.
                    RecyclerView.ViewHolder holder3 = recyclerView9.findViewHolderForAdapterPosition(5);
                    View view3 = holder3 != null ? holder3.itemView : null;
                    if (view3 != null) {
                        view3.requestFocus();
                        return;
                    }
                    View recyclerView10 = settings.rvSettings;
                    if (recyclerView10 != null) {
                        recyclerView10.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvSettings");
                throw null;
            case 8:
                // Only clears clickLocked; no view is touched.
                settings.clickLocked = false;
                return;
            case 9:
                FrameLayout frameLayout = settings.container;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // SettingsBuilder.findFocusable chooses a view inside the container; when it
                // returns null, focus is left where it was.
                View findFocusable = SettingsBuilder.findFocusable(frameLayout);
                if (findFocusable != null) {
                    findFocusable.requestFocus();
                    return;
                }
                return;
            case 10:
                // The lifecycle scope belongs to the Settings activity, so the launched refresh is
                // cancelled when that lifecycle is destroyed; the container is handed to the
                // refresh call.
                CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(settings);
                FrameLayout frameLayout2 = settings.container;
                if (frameLayout2 != null) {
                    AppUtils.launchAccountRefresh(scope, frameLayout2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
            case 11:
                FrameLayout frameLayout3 = settings.container;
                if (frameLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // Focuses the change-PIN button when the current container holds it; if the id is
                // missing, nothing happens.
                View findViewById = frameLayout3.findViewById(R.id.btn_change_pin);
                if (findViewById != null) {
                    findViewById.requestFocus();
                    return;
                }
                return;
            case 12:
                FrameLayout frameLayout4 = settings.container;
                if (frameLayout4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // Same pattern for the first parental button: it is focused only if it is found.
                View findViewById2 = frameLayout4.findViewById(R.id.btn_parental_1);
                if (findViewById2 != null) {
                    findViewById2.requestFocus();
                    return;
                }
                return;
            case 13:
                FrameLayout frameLayout5 = settings.container;
                if (frameLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // The three history buttons are all looked up first, each after its own container
                // check, and wired afterwards; any button that is missing is skipped without
                // error.
                View findViewById3 = frameLayout5.findViewById(R.id.btn_history_iptv);
                FrameLayout frameLayout6 = settings.container;
                if (frameLayout6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById4 = frameLayout6.findViewById(R.id.btn_history_movies);
                FrameLayout frameLayout7 = settings.container;
                if (frameLayout7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById5 = frameLayout7.findViewById(R.id.btn_history_series);
                if (findViewById3 != null) {
                    // Initial focus goes only to the IPTV history button.
                    findViewById3.requestFocus();
                }
                if (findViewById3 != null) {
                    // Click codes 0, 1 and 2 go to the IPTV, movies and series history buttons;
                    // case 14 uses 3, 4 and 5 for its clear buttons, so each of the six buttons
                    // gets a distinct code.
                    findViewById3.setOnClickListener(new HistoryClearListener(settings, 0));
                }
                if (findViewById4 != null) {
                    findViewById4.setOnClickListener(new HistoryClearListener(settings, 1));
                }
                if (findViewById5 != null) {
                    findViewById5.setOnClickListener(new HistoryClearListener(settings, 2));
                }
                if (findViewById3 != null) {
                    // Key-listener codes follow the same 0, 1, 2 order, with i supplying 1 for the
                    // movies button.
                    findViewById3.setOnKeyListener(new SettingsKeyListener2(settings, 0));
                }
                if (findViewById4 != null) {
                    findViewById4.setOnKeyListener(new SettingsKeyListener2(settings, i));
                }
                if (findViewById5 != null) {
                    findViewById5.setOnKeyListener(new SettingsKeyListener2(settings, 2));
                    return;
                }
                return;
            case 14:
                FrameLayout frameLayout8 = settings.container;
                if (frameLayout8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // This first lookup of btn_clear_iptv only moves focus; its click listener is set
                // on a second lookup of the same id below.
                View findViewById6 = frameLayout8.findViewById(R.id.btn_clear_iptv);
                if (findViewById6 != null) {
                    findViewById6.requestFocus();
                }
                FrameLayout frameLayout9 = settings.container;
                if (frameLayout9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById7 = frameLayout9.findViewById(R.id.btn_clear_iptv);
                if (findViewById7 != null) {
                    findViewById7.setOnClickListener(new HistoryClearListener(settings, 3));
                }
                FrameLayout frameLayout10 = settings.container;
                if (frameLayout10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                // Films and series clear buttons get codes 4 and 5. Each is wired only when found,
                // and neither receives focus.
                View findViewById8 = frameLayout10.findViewById(R.id.btn_clear_films);
                if (findViewById8 != null) {
                    findViewById8.setOnClickListener(new HistoryClearListener(settings, 4));
                }
                FrameLayout frameLayout11 = settings.container;
                if (frameLayout11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById9 = frameLayout11.findViewById(R.id.btn_clear_series);
                if (findViewById9 != null) {
                    findViewById9.setOnClickListener(new HistoryClearListener(settings, 5));
                    return;
                }
                return;
            default:
                // Every code outside 0 to 14, including negative ones, lands here and builds the
                // category-hiding overlay: three tab buttons, the overlay view, its list, and the
                // Save and Return buttons, with a container check before each lookup.
                Settings settings2 = this.settings;
                FrameLayout frameLayout12 = settings2.container;
                if (frameLayout12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById10 = frameLayout12.findViewById(R.id.btn_hide_iptv);
                FrameLayout frameLayout13 = settings2.container;
                if (frameLayout13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById11 = frameLayout13.findViewById(R.id.btn_hide_films);
                FrameLayout frameLayout14 = settings2.container;
                if (frameLayout14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById12 = frameLayout14.findViewById(R.id.btn_hide_series);
                FrameLayout frameLayout15 = settings2.container;
                if (frameLayout15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                final View findViewById13 = frameLayout15.findViewById(R.id.layout_categories_overlay);
                FrameLayout frameLayout16 = settings2.container;
                if (frameLayout16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                RecyclerView recyclerView11 = (RecyclerView) frameLayout16.findViewById(R.id.rv_categories_hide);
                FrameLayout frameLayout17 = settings2.container;
                if (frameLayout17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById14 = frameLayout17.findViewById(R.id.btn_categories_save);
                FrameLayout frameLayout18 = settings2.container;
                if (frameLayout18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                View findViewById15 = frameLayout18.findViewById(R.id.btn_categories_return);
                // Shared state for the tab buttons: selected tab, preference key and save message.
                final Ref.ObjectRef objectRef = new Ref.ObjectRef();
                // The layout must contain every one of these ids. Only btn_hide_iptv goes through
                // checkNotNull; the other views are dereferenced directly further down.
                Intrinsics.checkNotNull(findViewById10);
                // Starts with the IPTV tab, key hiddenLiveCategories and the IPTV save message.
                // The same three refs are handed to the tab, Save and Return listeners, so a
                // change made through one listener is seen by the others.
                objectRef.element = findViewById10;
                final Ref.ObjectRef objectRef2 = new Ref.ObjectRef();
                objectRef2.element = "hiddenLiveCategories";
                final Ref.ObjectRef objectRef3 = new Ref.ObjectRef();
                objectRef3.element = "IPTV categories saved";
                // The adapter is created once per Settings and reused when the overlay is rebuilt,
                // so its factory keeps the overlay and tab views from the first build.
                if (settings2.categoriesAdapter == null) {
                    settings2.categoriesAdapter = new ItemAdapter(new CategoryAdapterFactory(settings2, findViewById13, findViewById10, findViewById11, findViewById12, 0));
                }
                // Orientation 1 is LinearLayoutManager.VERTICAL, with the layout not reversed.
                recyclerView11.setLayoutManager(new LinearLayoutManager(settings2, 1, false));
                ItemAdapter itemAdapter = settings2.categoriesAdapter;
                // This check cannot fail after the block above, since the field was just set if it
                // was null.
                if (itemAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesAdapter");
                    throw null;
                }
                recyclerView11.setAdapter(itemAdapter);
                final Settings settings3 = settings2;
                // Each tab gets a save listener that takes itself first, the other two tabs next,
                // and its own index 0, 1 or 2 as the last argument.
                findViewById10.setOnClickListener(new CategorySaveClickListener(objectRef, findViewById10, objectRef2, objectRef3, settings3, findViewById11, findViewById12, findViewById13, findViewById14, 0));
                findViewById11.setOnClickListener(new CategorySaveClickListener(objectRef, findViewById11, objectRef2, objectRef3, settings3, findViewById10, findViewById12, findViewById13, findViewById14, 1));
                findViewById12.setOnClickListener(new CategorySaveClickListener(objectRef, findViewById12, objectRef2, objectRef3, settings3, findViewById10, findViewById11, findViewById13, findViewById14, 2));
                // Return gets a cancel listener with code 0, and Save gets an apply listener with
                // code 1; both get the overlay and the shared selected-tab ref.
                findViewById15.setOnClickListener(new CategoryCancelClickListener(findViewById13, settings3, objectRef, findViewById10, findViewById11, findViewById12, 0));
                findViewById14.setOnClickListener(new CategoryApplyClickListener(objectRef2, objectRef3, settings3, findViewById13, objectRef, findViewById10, findViewById11, findViewById12, 1));
                // A single key handler serves both Save and Return, and the key listeners tell
                // them apart with codes 0 and 1.
                final CategoryKeyHandler categoryKeyHandler = new CategoryKeyHandler(recyclerView11, settings3, findViewById13, findViewById10, findViewById11, findViewById12);
                findViewById14.setOnKeyListener(new CategoryKeyListener(categoryKeyHandler, 0));
                findViewById15.setOnKeyListener(new CategoryKeyListener(categoryKeyHandler, 1));
                // Tab key-listener codes are 2, 0 and 1 for IPTV, films and series, which is not
                // tab order; keep each button paired with its code when editing.
                findViewById10.setOnKeyListener(new MenuKeyListener(settings3, findViewById13, findViewById10, findViewById11, findViewById12, 2));
                findViewById11.setOnKeyListener(new MenuKeyListener(settings3, findViewById13, findViewById10, findViewById11, findViewById12, 0));
                findViewById12.setOnKeyListener(new MenuKeyListener(settings3, findViewById13, findViewById10, findViewById11, findViewById12, 1));
                // The overlay opens with focus on the IPTV tab, which matches the tab first stored
                // in objectRef.
                findViewById10.requestFocus();
                return;
        }
    }
}
