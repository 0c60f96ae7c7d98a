/*
 * Settings screen activity that loads translations for the current language, lists tab titles in a
 * vertical RecyclerView and shows each tab's content in a single container. The list holds four
 * fixed tabs followed by one title per SettingsBuilder section. showTab inflates the content for a
 * tab index, translates its text and attaches key handling. For tab 3 it wires the category
 * buttons, which share one ItemAdapter with showCategoriesOverlay and closeCategoriesOverlay.
 * Profile state lives in files/profiles/data.json and is read by loadProfileData and written back
 * by saveProfileData.
 */
package com.bridatia.tv.myandroidtv;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.ActionFunction;
import app.tv.AppConfig;
import app.tv.ArrayUtils;
import app.tv.BackPressDispatcher;
import app.tv.BaseActivity;
import app.tv.CacheOpenAction;
import app.tv.CategoryItemCallback;
import app.tv.CategoryKeyListener;
import app.tv.CategoryReturnListener;
import app.tv.CategorySaveListener;
import app.tv.CategoryVisibilityListener;
import app.tv.Charsets2;
import app.tv.Checks;
import app.tv.CollectionUtils;
import app.tv.DelayedAction2;
import app.tv.DpadKeyHandler;
import app.tv.EmptyListObject;
import app.tv.EmptySetObject;
import app.tv.FileUtils;
import app.tv.HistoryClearListener2;
import app.tv.ItemAdapter;
import app.tv.LifecycleScopes;
import app.tv.ListUtils;
import app.tv.OptionDialogs;
import app.tv.ProfileData;
import app.tv.ReaderUtils;
import app.tv.SettingsBuilder;
import app.tv.StringUtils;
import app.tv.ValueHolder;
import app.tv.ViewFocusTask;

import com.Baydeck.Baytv.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab indices 0 to 3 are the fixed tabs in tabTitles; higher indices are SettingsBuilder sections,
 * in the order onCreate appends them.
 */
public final class Settings2 extends BaseActivity {
   /** The account tab's index (read by the tab listeners). */
   public static final int ACCOUNT_TAB_INDEX = 0;
   
   // Titles of the settings tabs
   public List tabTitles = ArrayUtils.asList(new String[]{"Account Information", "Watch history", "Manage favorites", "Manage categories"});
   /**
    * Index of the active tab; closeCategoriesOverlay sets it back to 3, the categories tab in
    * showTab.
    */
   public int currentTab;

   // UI containers
   public RecyclerView rvSettings;
   /**
    * Holds the content of one tab at a time; showTab clears it before adding each new view.
    */
   public FrameLayout settingsContainer;

   // JSONObject that stores translation strings (keys/values from JSON asset)
   public JSONObject translations = new JSONObject();

   // Adapter used for the categories screen
   public ItemAdapter categoriesAdapter;

   // List of all categories to display
   public List categories = EmptyListObject.INSTANCE;

   // True while the categories overlay is shown
   public boolean categoriesChanged;

   // Shows the categories overlay filled with the given categories; the ones not hidden
   // for the given preference key are marked as selected
   public static final void showCategoriesOverlay(Settings2 settings, View firstButton, View secondButton,
           View thirdButton, View overlay, View focusTarget, List list, String key) {
       // The shown list becomes both the stored categories and the adapter's items before the
       // selection is rebuilt below.
       settings.categories = list;
       ItemAdapter adapter = settings.categoriesAdapter;
       // The adapter exists only after showTab(3) has run once; calling this earlier throws.
       if (adapter == null) {
           Checks.throwUninitializedPropertyAccessException("categoriesAdapter2");
           throw null;
       }
       Checks.checkNotNullParameter("newItems", list);
       adapter.items = list;
       adapter.notifyDataSetChanged();
       // Stays empty when the profile, the session, the key or its array is missing, so every
       // category with an id ends up selected.
       Set hiddenIds = EmptySetObject.INSTANCE;
       try {
           ProfileData profileData = settings.loadProfileData();
           if (profileData != null) {
               // The session block is looked up under AppConfig.sessionId, and key picks one of
               // its hidden-category arrays, such as hiddenLiveCategories.
               JSONObject session = ((JSONObject) profileData.profile).optJSONObject(AppConfig.sessionId);
               if (session != null) {
                   JSONArray array = session.optJSONArray(key);
                   if (array != null) {
                       // LinkedHashSet drops repeated ids and keeps their first-seen order.
                       Set ids = new LinkedHashSet();
                       int length = array.length();
                       for (int i = 0; i < length; i++) {
                           Object item = array.opt(i);
                           // Entries may be objects carrying category_id or plain values; for
                           // example {"category_id":" 12 "} gives "12" and the number 7 gives "7".
                           boolean isObject = item instanceof JSONObject;
                           String id = "";
                           if (isObject) {
                               String raw = ((JSONObject) item).optString("category_id", "");
                               Checks.checkNotNullExpressionValue("optString(...)", raw);
                               id = StringUtils.trim(raw).toString();
                           } else {
                               String raw;
                               String trimmed;
                               if (item != null && (raw = item.toString()) != null) {
                                   trimmed = StringUtils.trim(raw).toString();
                               } else {
                                   trimmed = null;
                               }
                               if (trimmed != null) {
                                   id = trimmed;
                               }
                           }
                           // Entries with an empty id are ignored, so they can never hide a
                           // category.
                           if (id.length() > 0) {
                               ids.add(id);
                           }
                       }
                       // Assigned only after the whole array is read, so a failure partway through
                       // leaves the empty set in place.
                       hiddenIds = ids;
                   }
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       // categoryIdOf converts each category into a trimmed id string in list order.
       ArrayList ids = new ArrayList(CollectionUtils.collectionSizeOrDefault(list));
       Iterator iterator = list.iterator();
       while (iterator.hasNext()) {
           ids.add(categoryIdOf(iterator.next()));
       }
       ArrayList visibleIds = new ArrayList();
       int size = ids.size();
       int i = 0;
       while (i < size) {
           Object item = ids.get(i);
           i++;
           String id = (String) item;
           // Categories with ids "1", "2" and "" and hidden set {"2"} select only "1"; an empty id
           // is never selected.
           if (id.length() > 0 && !hiddenIds.contains(id)) {
               visibleIds.add(item);
           }
       }
       ItemAdapter adapter2 = settings.categoriesAdapter;
       if (adapter2 == null) {
           Checks.throwUninitializedPropertyAccessException("categoriesAdapter2");
           throw null;
       }
       // Cast requires selectedIds to be a LinkedHashSet; clearing it first makes the selection
       // reflect only this list and key.
       Set selected = (LinkedHashSet) adapter2.selectedIds;
       selected.clear();
       selected.addAll(visibleIds);
       adapter2.notifyDataSetChanged();
       // Marks the overlay as open; closeCategoriesOverlay resets it to false.
       settings.categoriesChanged = true;
       // 8 is View.GONE and 0 is View.VISIBLE; the three category buttons are hidden while the
       // overlay is shown.
       firstButton.setVisibility(8);
       secondButton.setVisibility(8);
       thirdButton.setVisibility(8);
       overlay.setVisibility(0);
       // Raises the overlay above its siblings so the list is drawn over the tab content.
       overlay.bringToFront();
       // Posted so the focus request runs after the pending layout of the newly visible overlay.
       focusTarget.post(new ViewFocusTask(focusTarget, 3));
   }

   // Replaces the text of every TextView in the tree with its translation
   public static final void translateViews(Settings2 settings, View view) {
       // The trimmed text is used as the lookup key; when no translation exists the trimmed key is
       // set back, so surrounding whitespace is dropped either way.
       if (view instanceof TextView) {
           TextView textView = (TextView) view;
           String text = StringUtils.trim(textView.getText().toString()).toString();
           // Blank labels keep their text because they have no usable key.
           if (!StringUtils.isBlank(text)) {
               textView.setText(settings.translate(text));
           }
       }
       // Walks the tree depth first so nested labels are translated too.
       if (view instanceof ViewGroup) {
           ViewGroup group = (ViewGroup) view;
           int childCount = group.getChildCount();
           for (int i = 0; i < childCount; i++) {
               View child = group.getChildAt(i);
               Checks.checkNotNullExpressionValue("getChildAt(...)", child);
               translateViews(settings, child);
           }
       }
   }

   // Hides the categories overlay and shows the category buttons again
   public static final void closeCategoriesOverlay(Settings2 settings, View overlay, View firstButton,
           View secondButton, View thirdButton) {
       // Clearing the flag and returning to tab 3 undo what showCategoriesOverlay set.
       settings.categoriesChanged = false;
       settings.currentTab = 3;
       overlay.setVisibility(8);
       firstButton.setVisibility(0);
       secondButton.setVisibility(0);
       thirdButton.setVisibility(0);
       View recyclerView = settings.rvSettings;
       if (recyclerView == null) {
           Checks.throwUninitializedPropertyAccessException("rvSettings");
           throw null;
       }
       // The action runs on the settings list's message queue after the visibility changes are
       // applied.
       recyclerView.post(new DelayedAction2(settings, 2));
   }

   // ---------- CATEGORY UTILITY FUNCTIONS ----------

   // Extracts a category's ID from a Map, a JSONObject or any other value's string form
   public static final String categoryIdOf(Object obj) {
       // A Map without category_id, or with a null value, yields "", for example {"category_id":
       // 5} gives "5".
       if (obj instanceof Map) {
           Object obj2 = ((Map) obj).get("category_id");
           String string = obj2 != null ? StringUtils.trim(obj2.toString()).toString() : null;
           return string == null ? "" : string;
       }
       // optString falls back to "" when the key is missing, so the result is never null.
       if (obj instanceof JSONObject) {
           String string2 = ((JSONObject) obj).optString("category_id", "");
           Checks.checkNotNullExpressionValue("optString(...)", string2);
           return StringUtils.trim(string2).toString();
       }
       // Any other value is identified by its trimmed string form; obj must not be null here.
       return StringUtils.trim(obj.toString()).toString();
   }

   // Attaches the key handler to every focusable or clickable view in the tree
   public static final void attachKeyNavigation(Settings2 settings, View view) {
       // Only focusable or clickable views get the handler, and setOnKeyListener replaces any key
       // listener they already had.
       if (view.isFocusable() || view.isClickable()) {
           view.setOnKeyListener(new DpadKeyHandler(15, settings, view));
       }
       // Recursion covers every descendant, so buttons inside nested layouts are reached as well.
       if (view instanceof ViewGroup) {
           ViewGroup group = (ViewGroup) view;
           int childCount = group.getChildCount();
           for (int i = 0; i < childCount; i++) {
               View child = group.getChildAt(i);
               Checks.checkNotNullExpressionValue("getChildAt(...)", child);
               attachKeyNavigation(settings, child);
           }
       }
   }

   // ---------- TRANSLATION HELPER ----------
   // Returns the localized version of 'key' from the loaded JSON, falling back to the key itself
   public final String translate(String key) {
       // The key itself is the fallback, so a missing entry or an empty translations object leaves
       // text unchanged.
       String string = this.translations.optString(key, key);
       Checks.checkNotNullExpressionValue("optString(...)", string);
       return string;
   }

   // Android lifecycle: set up the layout and populate tabs
   @Override
   public final void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // The layout must be set before rv_settings and settings_container can be found below.
       setContentView(R.layout.activity_settings);

       // Load translations from the "traduction" assets folder
       try {
           // The asset path depends on AppConfig.language, so each language has its own
           // settings.json.
           InputStream open = getAssets().open("traduction/" + AppConfig.language + "/settings.json");
           Checks.checkNotNullExpressionValue("open(...)", open);
           Charset charset = Charsets2.UTF_8;
           // Decoded as UTF-8 with an 8192-character buffer.
           BufferedReader reader = new BufferedReader(new InputStreamReader(open, charset), 8192);
           String read;
           try {
               // On failure the reader is closed with the error attached and the error rethrown;
               // on success it is closed after reading.
               read = ReaderUtils.readText(reader);
           } catch (Throwable t) {
               Checks.closeFinally(reader, t);
               throw t;
           }
           reader.close();
           // Any failure, such as a missing file or bad JSON, leaves an empty object, and
           // translate then returns keys unchanged.
           this.translations = new JSONObject(read);
       } catch (Exception e) {
           Log.e("SETTINGS_TRANSLATION", "Erreur traduction settings", e);
           this.translations = new JSONObject();
       }

        // Translate tab titles + section names
        this.tabTitles = ArrayUtils.asList(new String[]{
            translate("Account Information"),
            translate("Watch history"),
            translate("Manage favorites"), 
            translate("Manage categories")
        });

       // Section titles are appended after the four fixed tabs, so position 4 + i in tabTitles
       // matches SECTIONS[i], the lookup showTab uses.
       List allSections = SettingsBuilder.SECTIONS; 
       List translatedSections = new ArrayList(CollectionUtils.collectionSizeOrDefault(allSections));
       for (Object item : allSections) {
           translatedSections.add(SettingsBuilder.sectionTitle((String) item));
       }
       // Append the translated section titles
       this.tabTitles = ListUtils.concat(this.tabTitles, translatedSections);

       // Bind UI views
       this.rvSettings = (RecyclerView) findViewById(R.id.rv_settings);
       this.settingsContainer = (FrameLayout) findViewById(R.id.settings_container);

       // Set up the settings menu list
       RecyclerView recyclerView = this.rvSettings;
       if (recyclerView != null) {
           // Orientation 1 is vertical and false disables reversed layout.
           recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
       } else {
           Checks.throwUninitializedPropertyAccessException("rvSettings");
           throw null;
       }
       RecyclerView recyclerView2 = this.rvSettings;
       if (recyclerView2 != null) {
           // The adapter shows tabTitles, so their order sets which index each row stands for.
           recyclerView2.setAdapter(new ItemAdapter(this, this.tabTitles, new ActionFunction(12, this)));
       } else {
           Checks.throwUninitializedPropertyAccessException("rvSettings");
           throw null;
       }

       RecyclerView recyclerView3 = this.rvSettings;
       if (recyclerView3 != null) {
           // Posted so it runs after the list has been laid out.
           recyclerView3.post(new DelayedAction2(this, 1));
       } else {
           Checks.throwUninitializedPropertyAccessException("rvSettings");
           throw null;
       }

       // Wire up back-press handler
       getOnBackPressedDispatcher().addCallback(this, new BackPressDispatcher(12, this));
   }

   // ---------- PROFILE DATA STORAGE (JSON file on device) ----------
   // Profile data loaded from and saved to /files/profiles/data.json


   /**
    * Loads the user's profile data from files/profiles/data.json.
    * The JSON is organized as: { "profiles": { "serverUrl": { "sessionId": {...} } } }.
    * If the session data block doesn't exist yet, it is created with default empty fields.
    * Returns a ProfileData holder; returns null if the data is missing or on any error.
    */
   public final ProfileData loadProfileData() {
       // Returns null when the file, the profiles object or the entry for AppConfig.serverUrl is
       // missing, and on any read or parse error.
       try {
           File file = new File(getFilesDir(), "profiles/data.json");
           if (file.exists()) {
               // The whole file is parsed on every call, so callers get a fresh tree each time.
               JSONObject json = new JSONObject(FileUtils.readText(file));
               JSONObject optJSONObject = json.optJSONObject("profiles");
               if (optJSONObject != null) {
                   JSONObject profileServer = optJSONObject.optJSONObject(AppConfig.serverUrl);
                   if (profileServer != null) {
                       // If this session has no entry yet, create a default structure
                       if (profileServer.optJSONObject(AppConfig.sessionId) == null) {

                            // The default session block is added only in memory; it reaches disk
                            // only if saveProfileData is later called with this tree.
                            JSONObject sessionBlock = new JSONObject();

                            // Favorites start with one empty group named Favorites, and
                            // favoritesOrder lists that one group.
                            sessionBlock.put("favorites", new JSONObject().put("Favorites", new JSONArray()));

                            sessionBlock.put("favoritesOrder", new JSONArray().put("Favorites"));

                            sessionBlock.put("lockedChannels", new JSONArray());
                            sessionBlock.put("recentChannels", new JSONArray());
                            sessionBlock.put("channelsPosition", new JSONArray());
                            sessionBlock.put("watchList", new JSONArray());
                            sessionBlock.put("watchingSeries", new JSONArray());
                            sessionBlock.put("watchingEpisodes", new JSONArray());
                            sessionBlock.put("watchingMovies", new JSONArray());
                            sessionBlock.put("myList", new JSONArray());
                            sessionBlock.put("mylistS", new JSONArray());
                            // The three hidden arrays are the keys that showCategoriesOverlay
                            // reads through its key argument.
                            sessionBlock.put("hiddenLiveCategories", new JSONArray());
                            sessionBlock.put("hiddenVodCategories", new JSONArray());
                            sessionBlock.put("hiddenSeriesCategories", new JSONArray());

                            profileServer.put(AppConfig.sessionId, sessionBlock);

                            // Both paths return the same triple of root, profiles object and
                            // server object; only the first adds a session block.
                            return new ProfileData(json, optJSONObject, profileServer);
                        }

                        return new ProfileData(json, optJSONObject, profileServer);
                   }
                   return null;
               }
              return null;
           }
           return null;
       } catch (Exception e) {
           e.printStackTrace();
           return null;
       }
   }

   /**
    * Persists the profile data JSON back to the file.
    * Merges the updated session data into the profiles tree before writing.
    */
   public final void saveProfileData(JSONObject data, JSONObject full, JSONObject updatedSession) {
       try {
           // The object passed as updatedSession is stored under the server URL key of full, which
           // then becomes the root's profiles entry.
           full.put(AppConfig.serverUrl, updatedSession);
           data.put("profiles", full);
           File file = new File(getFilesDir(), "profiles/data.json");
           // Serialized with an indent of 4 spaces per level.
           String text = data.toString(4);
           Checks.checkNotNullExpressionValue("toString(...)", text);
           // The whole document replaces the file's contents; errors are printed and not passed to
           // the caller.
           FileUtils.writeText(file, text);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   // showTab Purpose: inflate the correct UI for the selected tab and wire up all its listeners
   public final void showTab(int tabIndex) {
       // Example: tabIndex 5 shows SECTIONS[1]; these views skip the translation and key handling
       // applied to fixed tabs below.
       if (tabIndex >= 4) {

           // Tabs beyond 3 show a generic section built by SettingsBuilder (one per section)
           FrameLayout frameLayout = this.settingsContainer;
           if (frameLayout != null) {
               frameLayout.removeAllViews();
           } else {
               Checks.throwUninitializedPropertyAccessException("container");
               throw null;
           }
           FrameLayout frameLayout2 = this.settingsContainer;
           if (frameLayout2 != null) {
               // Removing old views first keeps exactly one child in the container.
               frameLayout2.addView(SettingsBuilder.buildSection(this, (String) SettingsBuilder.SECTIONS.get(tabIndex - 4), new CacheOpenAction(13, this)));
               return;
           } else {
               Checks.throwUninitializedPropertyAccessException("container");
               throw null;
           }
       }
       // Map tab index to its inflater-ready layout resource
       int resourceId = R.layout.view_account;
       // Indices 0 to 3 choose their layout; any other index below 4, such as -1, keeps the
       // account layout.
       if (tabIndex != 0) {
           if (tabIndex == 1) {
               resourceId = R.layout.view_history;
           } else if (tabIndex == 2) {
               resourceId = R.layout.view_favorites;
           } else if (tabIndex == 3) {
               resourceId = R.layout.view_categories;
           }
       }

       LayoutInflater layoutInflater = getLayoutInflater();
       FrameLayout frameLayout3 = this.settingsContainer;
       if (frameLayout3 != null) {
           // Inflated against the container for its layout params but not attached, so it can be
           // added after the old views are removed.
           View inflatedView = layoutInflater.inflate(resourceId, (ViewGroup) frameLayout3, false);
           FrameLayout frameLayout4 = this.settingsContainer;
           if (frameLayout4 == null) {
               Checks.throwUninitializedPropertyAccessException("container");
               throw null;
           }
           frameLayout4.removeAllViews();
           FrameLayout frameLayout5 = this.settingsContainer;
           if (frameLayout5 != null) {
               frameLayout5.addView(inflatedView);
               // Checked only after the view was already added to the container.
               Checks.checkNotNull(inflatedView);
               // Replace hardcoded UI strings with their translations
               translateViews(this, inflatedView);

               // Launch the account info refresh on the Account tab
               if (tabIndex == 0) {
                   // Only the account tab starts a refresh, bound to the activity's lifecycle
                   // scope.
                   OptionDialogs.launchAccountRefresh(LifecycleScopes.lifecycleScope(this), inflatedView);
               }

               // Runs after translation so handlers are attached to the final view tree.
               attachKeyNavigation(this, inflatedView);

               if (tabIndex != 1) {
                   if (tabIndex == 2) {
                       // ---------------- Favorites tab setup ---------------------
                       View clearIptv = inflatedView.findViewById(R.id.btn_clear_iptv);
                       View clearFilms = inflatedView.findViewById(R.id.btn_clear_films);
                       View clearSeries = inflatedView.findViewById(R.id.btn_clear_series);

                       // Buttons are checked for null, so a layout lacking one still opens; codes
                       // 3 to 5 select the favorites clear actions.
                       if (clearIptv != null) {
                           clearIptv.setOnClickListener(new HistoryClearListener2(this, 3));
                       }
                       if (clearFilms != null) {
                           clearFilms.setOnClickListener(new HistoryClearListener2(this, 4));
                       }
                       if (clearSeries != null) {
                           clearSeries.setOnClickListener(new HistoryClearListener2(this, 5));
                       }
                       return;
                   }
                   if (tabIndex != 3) {
                       return;
                   }

                   // ---------------- Categories tab setup ---------------------

                   View view = inflatedView;
                    // Three type buttons open the overlay, one per category kind, with save and
                    // return buttons inside it.
                    View viewById = view.findViewById(R.id.btn_hide_iptv);
                    View viewById2 = view.findViewById(R.id.btn_hide_films);
                    View viewById3 = view.findViewById(R.id.btn_hide_series);
                    View viewById4 = view.findViewById(R.id.layout_categories_overlay);
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_categories_hide);
                    View viewById5 = view.findViewById(R.id.btn_categories_save);
                    View viewById6 = view.findViewById(R.id.btn_categories_return);

                    // These holders are shared by every listener below, so the button, preference
                    // key and message chosen by one listener are seen by save and return.
                    final ValueHolder currentBtn = new ValueHolder();
                    // Unlike the other views, the IPTV button is checked, since it is the initial
                    // current button.
                    Checks.checkNotNull(viewById);
                    currentBtn.value = viewById;
                    final ValueHolder prefKey2 = new ValueHolder();
                    // Starts on live categories, matching the IPTV button stored above.
                    prefKey2.value = "hiddenLiveCategories";
                    final ValueHolder msgText = new ValueHolder();
                    msgText.value = "IPTV categories saved";

                    // Created on the first visit only and reused afterwards; showCategoriesOverlay
                    // and closeCategoriesOverlay depend on it.
                    if (this.categoriesAdapter == null) {
                        this.categoriesAdapter = new ItemAdapter(new CategoryItemCallback(
                                this, viewById4, viewById, viewById2, viewById3, 1), (byte) 0);
                    }
                    // A vertical list shows categories in the overlay.
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
                    ItemAdapter adapter = this.categoriesAdapter;
                    if (adapter == null) {
                        Checks.throwUninitializedPropertyAccessException("categoriesAdapter2");
                        throw null;
                    }
                    recyclerView.setAdapter(adapter);
                    // Each listener gets its own button, then the other two buttons, the overlay
                    // and the save button; the last argument tells the three apart.
                    viewById.setOnClickListener(new CategoryVisibilityListener(currentBtn, viewById, prefKey2, msgText, this, viewById2, viewById3, viewById4, viewById5, 0));
                    viewById2.setOnClickListener(new CategoryVisibilityListener(currentBtn, viewById2, prefKey2, msgText, this,  viewById, viewById3, viewById4, viewById5, 1));
                    viewById3.setOnClickListener(new CategoryVisibilityListener(currentBtn, viewById3, prefKey2, msgText, this, viewById, viewById2, viewById4, viewById5, 2));
                    viewById6.setOnClickListener(new CategoryReturnListener(viewById4, this, currentBtn, viewById, viewById2, viewById3, 1));
                    viewById5.setOnClickListener(new CategorySaveListener(prefKey2, msgText, this, viewById4, currentBtn, viewById, viewById2, viewById3, 2));
                    
                    // One listener instance handles keys for both the save and return buttons.
                    CategoryKeyListener categoryKeyListener = new CategoryKeyListener(recyclerView, this, viewById4, viewById, viewById2, viewById3);
                    viewById5.setOnKeyListener(categoryKeyListener);
                    viewById6.setOnKeyListener(categoryKeyListener);
                    return;
           
               } else {
                   // ---------------- History tab setup ---------------------
                   View view2 = inflatedView;
                   // History buttons use codes 0 to 2, kept apart from the favorites codes 3 to 5.
                   View history1 =   view2.findViewById(R.id.btn_history_iptv);
                   View history2 =   view2.findViewById(R.id.btn_history_movies);
                   View history3 =   view2.findViewById(R.id.btn_history_series);

                   if (history1 != null) {
                       history1.setOnClickListener(new HistoryClearListener2(this, 0));
                   }
                   if (history2 != null) {
                       history2.setOnClickListener(new HistoryClearListener2(this, 1));
                   }
                   if (history3 != null) {
                       history3.setOnClickListener(new HistoryClearListener2(this, 2));
                       return;
                   }
              }
              return;
            }
           // Reached only when the container was null; it is set in onCreate, so showTab must not
           // run before it.
           Checks.throwUninitializedPropertyAccessException("container");
           throw null;
       } else {
           Checks.throwUninitializedPropertyAccessException("container");
           throw null;
       }
   }
}
