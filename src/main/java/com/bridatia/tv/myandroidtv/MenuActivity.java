/*
 * Runs the main menu screen: a horizontal list of menu entries, a content area where home, series
 * and movie fragments are swapped in, a bar of four buttons, a hero tile and a loading overlay. A
 * menu click is routed on the item's participantId, either to setCurrentFragment, which records
 * the fragment, redraws the list and replaces the content, or to another activity. Menu focus runs
 * through two flags, menuFocusable and menuFocusActive, which focusMenuItem, enableMenuFocus,
 * clearMenuFocus and disableMenuFocus set, and which refreshMenuItemStates copies onto the
 * attached rows. onResume starts the clock ticker, registers a MessageCenter callback and loads
 * cached notifications once per process, and onPause takes the ticker and callback away again. Key
 * events reach keyHandler before default dispatch.
 */
package com.bridatia.tv.myandroidtv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ActionClickListener3;
import app.tv.ActionClickListener5;
import app.tv.ActionFunction;
import app.tv.ActionTask;
import app.tv.AppUtils;
import app.tv.BackPressDispatcher;
import app.tv.ClickHandler;
import app.tv.Context2;
import app.tv.DialogDismissListener;
import app.tv.DigitKeyListener;
import app.tv.DispatchRunnable;
import app.tv.FocusChangeHandler3;
import app.tv.FocusHighlightDecoration;
import app.tv.AppConfig;
import app.tv.KeyEventHandler;
import app.tv.KeyHandler;
import app.tv.KeyValuePair;
import app.tv.LaunchHomeAction;
import app.tv.LazyActionTask;
import app.tv.LifecycleScopes;
import app.tv.MenuActionRunnable;
import app.tv.MenuFocusListener;
import app.tv.MenuItem2;
import app.tv.MenuScrollRunnable;
import app.tv.MenuViewHolder;
import app.tv.MessageCenter;
import app.tv.MovieFragment;
import app.tv.NotificationItem;
import app.tv.SeriesFragment;
import app.tv.ShowFragmentRunnable;
import app.tv.StringUtils2;
import app.tv.TaskRunner;
import app.tv.TileListProvider;
import app.tv.TvListAdapter;
import app.tv.UiUtils;
import app.tv.ValueProvider;

import app.tv.StringUtils;
import kotlin.text.StringsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;
import app.tv.BaseActivity;
import app.tv.MenuFragment;

import com.Baydeck.Baytv.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MenuActivity extends BaseActivity {
    public static final int START_INDEX = 0;
    /** KeyHandler reads the start index under this name. */
    public static final int stable = START_INDEX;
    /**
     * Horizontal list of menu entries; its focusability is switched on by focusMenuItem and off by
     * disableMenuFocus.
     */
    public RecyclerView menuList;
    public TextView profileNameText;
    public View profileTextContainer;
    public View profileLogoContainer;
    public ImageView profileLogo;
    public View sidebarContainer;
    /**
     * Null until setCurrentFragment first runs; pauseCurrentFragment and restoreFocus read it, and
     * the instanceof checks there treat null as no match.
     */
    public MenuFragment currentFragment;
    public View loaderOverlay;
    public long lastSelectTime;
    /**
     * Copied onto every attached row's focusable flags by refreshMenuItemStates; true after
     * focusMenuItem, false after disableMenuFocus.
     */
    public boolean menuFocusable;
    /**
     * Route last passed to focusMenuItem.
     */
    public String pendingRoute;
    /**
     * Set by enableMenuFocus and cleared by clearMenuFocus; each of these then calls
     * refreshMenuItemStates.
     */
    public boolean menuFocusActive;
    /**
     * True while setHeroPosition last got a position of zero or more.
     */
    public boolean heroVisible;
    /**
     * Asked first for every key event in dispatchKeyEvent and cleared when the window loses focus.
     */
    public final KeyEventHandler keyHandler = new KeyEventHandler(this, new ActionFunction(8, this));
    public final Lazy menuItems;
    public final Lazy heroTiles;
    /**
     * Compared with each row's participantId to mark the current entry as activated; only the
     * fragment routes in onMenuItemClick change it.
     */
    public String currentRoute = "home";
    /**
     * Compared with AppConfig.currentPlaylistUrl on each resume after the first; a mismatch recreates
     * the activity.
     */
    public String savedState = "";
    public boolean firstResume = true;
    /**
     * Runs clockTicker on the main thread; onResume and onPause add and remove it here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunner clockTicker = new TaskRunner(17, this);

    /**
     * Both lists are lazy, so their providers run on the first getValue call and not when the
     * activity is built.
     */
    public MenuActivity() {
        ValueProvider provideRight = new ValueProvider(29);
        this.menuItems = LazyKt.lazy(provideRight);
        TileListProvider provideTiles = new TileListProvider(0);
        this.heroTiles = LazyKt.lazy(provideTiles);
    }

    /**
     * Static so that helper classes can call it. The order is: store the fragment, redraw the list
     * so the activated indicator follows currentRoute, hide the hero unless the fragment is a
     * Home, then replace the content. commit() is asynchronous, and the runnable given to
     * runOnCommit runs only once the replace has been applied.
     */
    public static void setCurrentFragment(MenuFragment fragment, MenuActivity activity) {
        activity.currentFragment = fragment;

        RecyclerView rvMenuItems = activity.menuList;
        RecyclerView.Adapter<?> adapter = rvMenuItems.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (!(fragment instanceof Home)) {
            activity.setHeroPosition(-1);
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Replace the main content with the fragment
        ft.replace(R.id.main_content, fragment, null);
        MenuActionRunnable onCommit = new MenuActionRunnable(activity, 0);
        ft.runOnCommit(onCommit);
        ft.commit();
    }

    /**
     * Goes straight to the platform dispatch and skips keyHandler, so helpers can forward a key
     * without sending it through keyHandler a second time.
     */
    public static boolean dispatchKeyEventFrom(MenuActivity activity, KeyEvent e) {
        return activity.dispatchKeyEventToSuper(e);
    }

    /**
     * Blocking network call; run it off the main thread. On the main thread Android throws, and
     * the catch turns that into false. Returns true only for a JSON reply with both user_info and
     * server_info whose status passes StringsKt.equals (ignoring case) against "Active". An empty reply, a missing object or
     * any exception gives false.
     */
    public static boolean isPlaylistActive() {
        try {
            URLConnection connection = new URL(AppConfig.baseUrl).openConnection();
            // Each timeout applies on its own: up to 8 s to connect, then up to 8 s for each
            // blocking read.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream inputStream = connection.getInputStream();
            Charset charset = Charsets.UTF_8;
            String result;
            // try-with-resources closes the reader, and with it the connection's input stream,
            // even when readText throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192)) {
                result = TextStreamsKt.readText(reader);
            }
            if (StringUtils.isBlank(result)) {
                Log.e("PLAYLIST_CHECK", "Empty response");
                return false;
            } else {
                JSONObject json = new JSONObject(result);
                JSONObject userInfo = json.optJSONObject("user_info");
                JSONObject serverInfo = json.optJSONObject("server_info");
                // Called before the null check, so it gets userInfo even when that object is
                // missing.
                AppUtils.storeAllowedFormats(userInfo);
                if (userInfo != null && serverInfo != null) {
                    String status = userInfo.optString("status", "");
                    // Example: status "active" or "ACTIVE" gives true; "Expired" gives false, and
                    // a missing status defaults to "", which also gives false.
                    return StringsKt.equals(status, "Active", true);
                } else {
                    Log.e("PLAYLIST_CHECK", "Invalid JSON");
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e("PLAYLIST_CHECK", "Playlist unavailable", e);
            return false;
        }
    }

    /**
     * Only the rows attached at this moment are made focusable. FOCUS_AFTER_DESCENDANTS (262144)
     * lets the list take focus itself only when no row does. enableMenuFocus then redraws the rows
     * with the new flags, and the scroll to the route is posted with index 0.
     */
    public final void focusMenuItem(String route) {
        this.menuFocusable = true;

        RecyclerView rv;
        rv = this.menuList;
        rv.setFocusable(true);

        rv = this.menuList;
        rv.setFocusableInTouchMode(true);

        rv = this.menuList;
        rv.setDescendantFocusability(262144);

        RecyclerView rvMenuItems = this.menuList;

        int childIndex = 0;

        for (int childCount = rvMenuItems.getChildCount(); childIndex < childCount; ++childIndex) {
            RecyclerView rvMenuItemsx = this.menuList;

            View rvChild = rvMenuItemsx.getChildAt(childIndex);
            if (rvChild != null) {
                rvChild.setFocusable(true);
                rvChild.setFocusableInTouchMode(true);
            }
        }

        this.enableMenuFocus();
        this.pendingRoute = route;
        // Uptime, not wall-clock time, so the value is not affected when the device clock is
        // changed.
        this.lastSelectTime = SystemClock.uptimeMillis();
        this.scrollToMenuItem(0, route);
    }

    /**
     * The first call triggers the lazy provider; the list is raw, so callers cast each element to
     * MenuItem2.
     */
    public final List getMenuItems() {
        return (List) this.menuItems.getValue();
    }

    /**
     * Acts only while the overlay is VISIBLE (0), so calls made after it is hidden do nothing; the
     * fade to alpha 0 takes 350 ms before the end action runs.
     */
    public final void hideGlobalLoader() {
        View overlay = this.loaderOverlay;

        if (overlay.getVisibility() == 0) {
            overlay = this.loaderOverlay;

            overlay.animate().alpha(0.0F).setDuration(350L).withEndAction(new MenuActionRunnable(this, 3)).start();
        }
    }

    /**
     * Reads the JSON config cached under serverUrl; if there is no entry, or the entry is not a
     * JSONObject, it returns early and leaves the current image as it is.
     */
    public final void loadProfileAvatar() {
        try {
            Object value = AppConfig.categoryCache.get(AppConfig.serverUrl);
            JSONObject cfg;
            if (value instanceof JSONObject) {
                cfg = (JSONObject) value;
            } else {
                cfg = null;
            }

            if (cfg == null) {
                return;
            }

            String avatar = cfg.optString("profile_avatar", "");
            // Example: "Avatar-3.png" becomes "Avatar-3", then "avatar-3", then "avatar_3", which
            // is looked up as a drawable; a name with no dot is used whole.
            String avatarPath = StringsKt.substringBeforeLast(avatar, ".", avatar);
            String lowerName;
            String resName;
            lowerName = avatarPath.toLowerCase(Locale.ROOT);
            resName = StringsKt.replace(lowerName, "-", "_", false);

            int resId = this.getResources().getIdentifier(resName, "drawable", this.getPackageName());
            ImageView imageView = this.profileLogo;

            // getIdentifier returns 0 when no drawable has that name, so any avatar name that does
            // not match falls back to avatar_7.
            if (resId == 0) {
                resId = R.drawable.avatar_7;
            }

            imageView.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu focus is cleared at once, but the fragment is shown from a post on the decor view, so
     * it appears on a later pass of the main loop.
     */
    public final void showFragment(MenuFragment fragment) {
        this.clearMenuFocus();
        this.getWindow().getDecorView().post(new ShowFragmentRunnable(fragment, this));
    }

    /**
     * With a current fragment, menu focus is switched off and the fragment is shown again; without
     * one, focus goes to the content container if it exists.
     */
    public final void restoreFocus() {
        MenuFragment it = this.currentFragment;
        if (it != null) {
            this.clearMenuFocus();
            this.disableMenuFocus();
            this.showFragment(it);
        } else {
            View content = this.findViewById(R.id.main_content);
            if (content != null) {
                content.requestFocus();
            }

        }
    }

    /**
     * Every route except exit calls pauseCurrentFragment first. The fragment routes set
     * currentRoute before setCurrentFragment so that the list redraw marks the right entry; the
     * routes that open an activity leave currentRoute as it was. An id that matches no case does
     * nothing.
     */
    public final void onMenuItemClick(MenuItem2 item) {
        switch (item.participantId) {
            case "exit":
                this.showExitDialog();
                break;
            case "home": {
                this.pauseCurrentFragment();
                Home fragment = new Home();
                fragment.contentSource = new LaunchHomeAction(this, fragment, 0);
                this.currentRoute = "home";
                setCurrentFragment(fragment, this);
                break;
            }
            case "iptv":
                this.pauseCurrentFragment();
                this.startActivity(new Intent((Context) this, LiveActivity.class));
                break;
            case "notifs":
                this.pauseCurrentFragment();
                this.startActivity(new Intent((Context) this, NotificationsActivity.class));
                break;
            case "playlists":
                this.pauseCurrentFragment();
                this.startActivity(new Intent((Context) this, PlaylistsActivity.class));
                break;
            case "series": {
                this.pauseCurrentFragment();
                SeriesFragment fragment = new SeriesFragment();
                fragment.contextMenuHelper = new LazyActionTask(4, this, fragment);
                this.currentRoute = "series";
                setCurrentFragment(fragment, this);
                break;
            }
            case "settings":
                this.pauseCurrentFragment();
                String serverUrl = AppConfig.serverUrl;
                // Opens Settings when serverUrl is exactly "0" and Settings2 for any other value.
                this.startActivity(new Intent((Context) this, serverUrl.equals("0") ? Settings.class : Settings2.class));
                break;
            case "vod": {
                this.pauseCurrentFragment();
                MovieFragment fragment = new MovieFragment();
                fragment.callbackHolder = new LazyActionTask(3, this, fragment);
                this.currentRoute = "vod";
                setCurrentFragment(fragment, this);
            }
        }

    }

    /**
     * Example for the bell: 150 unread shows "99+", 7 shows "7", and 0 hides the badge (GONE). The
     * date is shown when there are no preferences or when clockDate is true, which is also its
     * default.
     */
    public final void updateClock() {
        TextView clockText = (TextView) this.findViewById(R.id.txtClock);
        clockText.setText(Context2.formatClock());
        boolean showDate;
        int unreadCount;
        TextView clockDate = (TextView) this.findViewById(R.id.txtClockDate);
        SharedPreferences prefs = LifecycleScopes.getPreferences();
        if (prefs == null) {
            showDate = true;
        } else {
            showDate = prefs.getBoolean("clockDate", true);
        }

        clockDate.setVisibility(showDate ? 0 : 8);
        clockDate.setText(Context2.formatDate());
        OkHttpClient client = MessageCenter.client;
        unreadCount = MessageCenter.getUnreadCount();
        TextView bellView = (TextView) this.findViewById(R.id.txtBellCount);
        String countText;
        if (unreadCount > 99) {
            countText = "99+";
        } else {
            countText = String.valueOf(unreadCount);
        }

        bellView.setText(countText);
        bellView.setVisibility(unreadCount > 0 ? 0 : 8);
    }

    /**
     * At most one of the three casts matches the current fragment, so only that fragment's preview
     * is stopped; with no fragment, nothing happens.
     */
    public final void pauseCurrentFragment() {
        MovieFragment movieFragment;
        MenuFragment fragment = this.currentFragment;
        Home home;
        if (fragment instanceof Home) {
            home = (Home) fragment;
        } else {
            home = null;
        }

        if (home != null) {
            home.hidePreview();
        }

        fragment = this.currentFragment;
        if (fragment instanceof MovieFragment) {
            movieFragment = (MovieFragment) fragment;
        } else {
            movieFragment = null;
        }

        if (movieFragment != null) {
            movieFragment.stopPreview();
        }

        fragment = this.currentFragment;
        SeriesFragment seriesFragment;
        if (fragment instanceof SeriesFragment) {
            seriesFragment = (SeriesFragment) fragment;
        } else {
            seriesFragment = null;
        }

        if (seriesFragment != null) {
            seriesFragment.resetPreview();
        }

    }

    /**
     * Walks only the attached children. For a MenuViewHolder whose b() is not -1, that value
     * indexes getMenuItems: the indicator is shown, selected is cleared, and activated is set when
     * the item's participantId equals currentRoute. Focusability follows menuFocusable even when
     * b() is -1.
     */
    public final void refreshMenuItemStates() {
        RecyclerView list = this.menuList;

        int childIndex = 0;

        for (int childCount = list.getChildCount(); childIndex < childCount; ++childIndex) {
            list = this.menuList;

            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(childIndex));
            if (holder instanceof MenuViewHolder) {
                MenuViewHolder item = (MenuViewHolder) holder;
                View itemRoot = item.a;
                int i = item.b();
                if (i != -1) {
                    MenuItem2 data = (MenuItem2) this.getMenuItems().get(i);
                    View it = item.indicator;
                    it.setVisibility(View.VISIBLE);
                    itemRoot.setSelected(false);
                    itemRoot.setActivated(data.participantId.equals(this.currentRoute));
                }

                itemRoot.setFocusable(this.menuFocusable);
                itemRoot.setFocusableInTouchMode(this.menuFocusable);
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // A null result means keyHandler made no decision and the event goes to default dispatch;
        // true or false is returned as it is, so false also skips the default dispatch.
        Boolean handled = this.keyHandler.handle(event);
        return (handled != null ? handled : super.dispatchKeyEvent(event));
    }

    /**
     * Views are looked up before any code uses them. The loader is shown and brought to the front
     * with a 15 s fallback, the list is set up before its adapter is attached, and menu focus
     * starts disabled. The final runnable is posted to the decor view, so it runs after onCreate
     * returns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_menu);

        this.sidebarContainer = this.findViewById(R.id.sidebar_container);

        this.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener(new FocusChangeHandler3(1, this));

        this.profileTextContainer = this.findViewById(R.id.profile_text_container);

        this.menuList = (RecyclerView) this.findViewById(R.id.rv_menu_items);

        this.loaderOverlay = this.findViewById(R.id.global_loader_overlay);

        this.profileLogoContainer = this.findViewById(R.id.profile_logo_container);

        this.profileLogo = (ImageView) this.findViewById(R.id.profile_logo);

        this.profileNameText = (TextView) this.findViewById(R.id.txtProfileName);

        TextView nameText = this.profileNameText;
        nameText.setText(AppConfig.serverHost);

        ((TextView) this.findViewById(R.id.txtSwitchProfile)).setText(UiUtils.localize("Changer de profil", "Switch profile"));

        ImageView logo = this.profileLogo;

        UiUtils.applyCornerRadius(logo, 15.0F);
        // These four bar buttons share one focus listener type; each click and key listener gets
        // its index in this array and list.
        int[] buttonIds = {R.id.bt_bar_search, R.id.boxBell, R.id.bt_bar_settings, R.id.bt_bar_exit};
        ArrayList buttons = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            buttons.add(this.findViewById(buttonIds[i]));
        }

        int index = 0;

        // index advances with the iterator, so button i lines up with buttonIds[i].
        for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ++index) {
            View it = (View) iterator.next();
            it.setOnFocusChangeListener(new MenuFocusListener(this, 1));
            it.setOnClickListener(new ClickHandler(index, 4, this, buttonIds));
            it.setOnKeyListener(new DigitKeyListener(index, 0, this, buttons));
        }

        TextView bootText = (TextView) this.findViewById(R.id.txtBootText);
        String language = AppConfig.deviceKey;
        boolean isFrench;
        // deviceKey is used as the language; when StringUtils.isBlank holds, the device locale's language is
        // used instead.
        if (StringUtils.isBlank(language)) {
            language = Locale.getDefault().getLanguage();
        }

        Locale root = Locale.ROOT;

        String lowerLanguage = StringUtils2.toLowerCase(root, "ROOT", language, root, "toLowerCase(...)");
        // Example: deviceKey "FR_ca" becomes "fr_ca", which starts with "fr", so the French text
        // is used; "en" gives "Loading…".
        isFrench = StringsKt.startsWith(lowerLanguage, "fr", false);

        String bootMessage;
        if (isFrench) {
            bootMessage = "Chargement…";
        } else {
            bootMessage = "Loading…";
        }

        bootText.setText(bootMessage);
        TextView brandText = (TextView) this.findViewById(R.id.txtBootBrand);
        brandText.post(new DispatchRunnable(2, brandText, this));

        this.loadProfileAvatar();
        View overlay = this.loaderOverlay;

        overlay.setVisibility(View.VISIBLE);
        overlay = this.loaderOverlay;

        overlay.bringToFront();
        overlay = this.loaderOverlay;

        // Fallback: hide the loader after 15 seconds
        overlay.postDelayed(new MenuActionRunnable(this, 1), 15000L);

        RecyclerView list = this.menuList;

        // Orientation 0 is horizontal, not reversed.
        list.setLayoutManager(new LinearLayoutManager(null, 0, false));
        list = this.menuList;

        // With no item animator, notifyDataSetChanged in setCurrentFragment redraws the rows
        // without change animations.
        list.setItemAnimator(null);
        list = this.menuList;

        new FocusHighlightDecoration(list, 100.0F);

        list = this.menuList;

        list.setAdapter(new TvListAdapter(this, 0));
        View logoContainer = this.profileLogoContainer;

        logoContainer.setFocusable(true);
        logoContainer = this.profileLogoContainer;

        logoContainer.setFocusableInTouchMode(true);
        logoContainer = this.profileLogoContainer;

        logoContainer.setClickable(true);
        logoContainer = this.profileLogoContainer;

        logoContainer.setOnFocusChangeListener(new MenuFocusListener(this, 0));
        logoContainer = this.profileLogoContainer;

        logoContainer.setOnClickListener(new ActionClickListener3(4, this));
        logoContainer = this.profileLogoContainer;

        logoContainer.setOnKeyListener(new KeyHandler(8, this));
        // The list starts with no active focus and no focusable rows until focusMenuItem switches
        // them on.
        this.menuFocusActive = false;
        this.refreshMenuItemStates();
        this.disableMenuFocus();
        // Passing this activity as the LifecycleOwner ties the back callback to the activity's
        // lifecycle.
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressDispatcher(4, this));
        this.getWindow().getDecorView().post(new MenuActionRunnable(this, 2));
    }

    /**
     * Removing the ticker and clearing the callback means MessageCenter cannot update a paused
     * screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.clockTicker);
        OkHttpClient client = MessageCenter.client;
        MessageCenter.onChangedCallback = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume only initialises. Later resumes recreate the activity when the playlist
        // URL no longer matches savedState.
        if (!this.firstResume && !Objects.equals(this.savedState, AppConfig.currentPlaylistUrl)) {
            this.recreate();
        } else {
            this.firstResume = false;

            TextView nameText = this.profileNameText;
            nameText.setText(AppConfig.serverHost);

            this.loadProfileAvatar();
            Handler mainHandler = this.handler;
            TaskRunner ticker = this.clockTicker;
            // Removing before posting keeps a single ticker queued, even after two resumes with no
            // pause in between.
            mainHandler.removeCallbacks((Runnable) ticker);
            mainHandler.post((Runnable) ticker);
            MessageCenter.onChangedCallback = new ActionTask(8, this);
            Context ctx = this.getApplicationContext();
            // The static appContext check means the cache is parsed only once per process. Because
            // appContext is set before the parse, a cache that fails to parse is not tried again.
            if (MessageCenter.appContext == null) {
                Context appContext = ctx.getApplicationContext();
                MessageCenter.appContext = appContext;
                String fallback = "";
                if (appContext != null) {
                    try {
                        String cached = appContext.getSharedPreferences("bt_cache", 0).getString("btMsgs", "");
                        // getString can return null, and null is replaced by the empty fallback
                        // before parsing.
                        String persisted = cached != null ? cached : fallback;
                        JSONObject state = new JSONObject(persisted);
                        JSONArray array = state.optJSONArray("list");
                        if (array == null) {
                            array = new JSONArray();
                        }
                        ArrayList messages = new ArrayList<>();
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject entry = array.optJSONObject(i);
                            if (entry != null) {
                                String id = entry.optString("id");
                                String kind = entry.optString("k");
                                String title = entry.optString("t");
                                String body = entry.optString("b");
                                long date = entry.optLong("d");
                                // Only r == 1 counts as read; a missing r is read as 0, which
                                // means unread.
                                boolean read = entry.optInt("r") == 1;
                                messages.add(new NotificationItem(id, kind, title, body, date, read));
                            }
                        }
                        // The new list replaces MessageCenter.notifications only after every entry
                        // has parsed, so an error part-way through leaves the old list in place.
                        MessageCenter.notifications = messages;
                        MessageCenter.loadIdSet(state, "read", MessageCenter.readIds);
                        MessageCenter.loadIdSet(state, "del", MessageCenter.deletedIds);
                        MessageCenter.loadIdSet(state, "shown", MessageCenter.shownIds);
                    } catch (Exception e) {
                        // An unreadable message cache is ignored
                    }
                }
            }
            // The static flag means MessageCenter.lock is posted to its handler only once per
            // process.
            if (!MessageCenter.initialized) {
                MessageCenter.initialized = true;
                MessageCenter.mainHandler.post(MessageCenter.lock);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            // Clearing on focus loss drops what keyHandler is tracking from key events before the
            // window lost focus.
            this.keyHandler.clear();
        }

    }

    /**
     * A negative position hides the hero and shows the bar. Otherwise the bar becomes INVISIBLE
     * (4), keeping its layout space, and the hero tile is shown. The position is passed through
     * RangesKt.coerceIn with 0 and the last index before the lookup.
     */
    public final void setHeroPosition(int position) {
        int visibility;
        this.heroVisible = position >= 0;
        if (this.heroVisible) {
            visibility = 4;
        } else {
            visibility = 0;
        }

        // Logo, menu and shade share one visibility: INVISIBLE (4) while the hero shows, VISIBLE
        // (0) otherwise.
        this.findViewById(R.id.bt_bar_logo).setVisibility(visibility);
        View menuView = this.menuList;
        menuView.setVisibility(visibility);

        this.findViewById(R.id.bt_bar_shade).setVisibility(visibility);

        View heroView = this.findViewById(R.id.bt_tile_hero);
        heroView.setVisibility((this.heroVisible ? 0 : 8));
        if (this.heroVisible) {
            // Example with 3 tiles: position 5 is clamped to 2 and position 0 stays 0. The tile
            // list must not be empty here, because coerceIn throws when its upper bound (-1) is
            // below 0.
            KeyValuePair tile = (KeyValuePair) ((List) this.heroTiles.getValue()).get(RangesKt.coerceIn(position, 0, ((List) this.heroTiles.getValue()).size() - 1));
            ((TextView) this.findViewById(R.id.bt_tile_title)).setText((CharSequence) tile.key);
            ((TextView) this.findViewById(R.id.bt_tile_desc)).setText((CharSequence) tile.value);
        }

    }

    /**
     * Posting to the list lets MenuScrollRunnable run after any layout that is pending, so it sees
     * the list's current children.
     */
    public final void scrollToMenuItem(int index, String route) {
        RecyclerView rv = this.menuList;

        rv.post(new MenuScrollRunnable(this, route, index, 0));
    }

    public final void clearMenuFocus() {
        this.menuFocusActive = false;
        this.refreshMenuItemStates();
    }

    /**
     * Feature 1 removes the title bar, 17170445 is the platform's transparent color, and dim 0.8
     * darkens the screen behind the dialog. Focus is requested after show(), once the dialog's
     * views are in a window, so the first confirm press lands on Cancel.
     */
    public final void showExitDialog() {
        Dialog dialog = new Dialog((Context) this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.bt_dialog_confirm);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(17170445);
        }

        w = dialog.getWindow();
        if (w != null) {
            w.setDimAmount(0.8F);
        }

        String message = UiUtils.localize("Êtes-vous sûr de vouloir quitter l'application ?", "Are you sure you want to exit the app?");
        ((TextView) dialog.findViewById(R.id.txtConfirmMessage)).setText(message);

        TextView okButton = (TextView) dialog.findViewById(R.id.btnConfirmOk);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btnConfirmCancel);
        okButton.setText((CharSequence) "OK");
        cancelButton.setText(UiUtils.localize("Annuler", "Cancel"));
        okButton.setOnClickListener(new ActionClickListener5(8, dialog, this));
        cancelButton.setOnClickListener(v -> dialog.dismiss()); // DialogDismissListener(dialog, 2): only dismisses

        dialog.show();
        cancelButton.requestFocus();
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS (393216) stops the rows from taking focus even if a row's own flags
     * say it is focusable. menuFocusActive is left unchanged.
     */
    public final void disableMenuFocus() {
        this.menuFocusable = false;
        RecyclerView rv = this.menuList;

        rv.setFocusable(false);
        rv = this.menuList;

        rv.setFocusableInTouchMode(false);
        rv = this.menuList;

        rv.setDescendantFocusability(393216);

        rv = this.menuList;

        int childCount = rv.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            rv = this.menuList;

            View child = rv.getChildAt(i);
            if (child != null) {
                child.setFocusable(false);
                child.setFocusableInTouchMode(false);
            }
        }

    }

    /**
     * Changes only the flag and redraws the rows; it does not make the list focusable, which is
     * why focusMenuItem does that first.
     */
    public final void enableMenuFocus() {
        this.menuFocusActive = true;
        this.refreshMenuItemStates();
    }

    /**
     * The private bridge used by dispatchKeyEventFrom, since a static method cannot call super.
     */
    private boolean dispatchKeyEventToSuper(KeyEvent event) {
        return super.dispatchKeyEvent(event);

    }
}
