/*
 * Handles every click on the profile editing screen, with action choosing what a click does. The
 * choices are closing or saving the language editor, opening the name, avatar or language editor,
 * saving the profile to disk, or deleting it. The avatar and language editors hide the main, name
 * and other editor panels and show their own, and the language editor wires its cancel and save
 * buttons to new instances of this listener with actions 0 and 1. Saving and deleting both rewrite
 * files/profiles/data.json, a JSON object with a profiles map keyed by profile key and a
 * profileOrder array of keys, and mirror the change into AppConfig.categoryCache. A successful
 * save and every delete path finish the activity, and any checked view field found null throws
 * through Checks.throwUninitialized with the view's name.
 */
package app.tv;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.ProfileEdit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileEditClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 5 as described there, and any other value deletes the
     * profile.
     */
    public final int action;
    /**
     * The screen whose fields every branch reads and writes.
     */
    public final ProfileEdit activity;

    public ProfileEditClickListener(ProfileEdit profileEdit, int i) {
        this.action = i;
        this.activity = profileEdit;
    }

    /**
     * Cases 0 to 4 return or throw inside the switch; only a successful case 5 and the default
     * case reach finish() at the end.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONArray jsonArray2;
        JSONArray jsonArray;
        JSONObject jsonObject;
        String str;
        String str2;
        switch (this.action) {
            // Action 0 is the language editor's cancel: it closes the editor and leaves language
            // unchanged.
            case 0:
                ProfileEdit profileEdit = this.activity;
                profileEdit.hideLanguageEditor();
                return;
            // Action 1 is the language editor's save: the code chosen in the grid becomes the
            // profile language, its display name is shown, and the editor closes. If txtLanguage
            // is missing it throws, with the language already changed and the editor still open.
            case 1:
                ProfileEdit profileEdit2 = this.activity;
                profileEdit2.language = profileEdit2.languageCode;
                TextView textView = profileEdit2.languageText;
                if (textView != null) {
                    textView.setText(profileEdit2.languageName(profileEdit2.language));
                    profileEdit2.hideLanguageEditor();
                    return;
                } else {
                    Checks.throwUninitialized("txtLanguage");
                    throw null;
                }
            case 2:
                ProfileEdit profileEdit3 = this.activity;
                profileEdit3.showNameEditor();
                return;
            // Action 3 opens the avatar editor. Each view is null-checked in turn, and the first
            // missing one gives the name thrown at the end of this case.
            case 3:
                ProfileEdit profileEdit4 = this.activity;
                View view2 = profileEdit4.mainView;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    View view3 = profileEdit4.nameEditView;
                    if (view3 != null) {
                        view3.setVisibility(View.GONE);
                        View view4 = profileEdit4.languageEditView;
                        if (view4 != null) {
                            view4.setVisibility(View.GONE);
                            View view5 = profileEdit4.avatarEditView;
                            if (view5 != null) {
                                view5.setVisibility(View.VISIBLE);
                                profileEdit4.avatarList = (RecyclerView) profileEdit4.findViewById(R.id.rvAvatarGrid);
                                ImageView imageView = (ImageView) profileEdit4.findViewById(R.id.imgAvatarSmallPreview);
                                profileEdit4.nameAvatarPreview = imageView;
                                if (imageView != null) {
                                    // Corner radius for the preview outline: 16 dp in pixels, for
                                    // example 32 px at density 2.0; setClipToOutline then clips
                                    // the image to that outline.
                                    float f = (float) 16;
                                    float resources2 = f * imageView.getResources().getDisplayMetrics().density;
                                    imageView.setOutlineProvider(new OutlineProvider(0, resources2));
                                    imageView.setClipToOutline(true);
                                    TextView textView2 = (TextView) profileEdit4.findViewById(R.id.txtAvatarProfileName);
                                    if (textView2 != null) {
                                        textView2.setText(profileEdit4.profileName);
                                        ImageView imageView2 = profileEdit4.nameAvatarPreview;
                                        if (imageView2 != null) {
                                            profileEdit4.loadAvatar(imageView2, profileEdit4.avatarName);
                                            RecyclerView recyclerView = profileEdit4.avatarList;
                                            if (recyclerView != null) {
                                                // Seven columns; the grid itself does not take focus
                                                // and has no item animator.
                                                recyclerView.setLayoutManager(new GridLayoutManager(profileEdit4, 7));
                                                RecyclerView recyclerView2 = profileEdit4.avatarList;
                                                if (recyclerView2 != null) {
                                                    recyclerView2.setDescendantFocusability(262144);
                                                    RecyclerView recyclerView3 = profileEdit4.avatarList;
                                                    if (recyclerView3 != null) {
                                                        recyclerView3.setFocusable(false);
                                                        RecyclerView recyclerView4 = profileEdit4.avatarList;
                                                        if (recyclerView4 != null) {
                                                            recyclerView4.setItemAnimator(null);
                                                            RecyclerView recyclerView5 = profileEdit4.avatarList;
                                                            if (recyclerView5 != null) {
                                                                recyclerView5.setAdapter(new OptionAdapter(profileEdit4, 0));
                                                                // Finds the position in avatarResIds whose resource
                                                                // entry name equals avatarName after
                                                                // substringBeforeLast at '.', lowercasing in
                                                                // Locale.ROOT and replacing '-' with '_'. i counts
                                                                // the entries passed, so the fifth entry gives 4,
                                                                // and it becomes -1 when none match. Locale.ROOT
                                                                // keeps the lowercasing independent of the device
                                                                // language.
                                                                Iterator it = profileEdit4.avatarResIds.iterator();
                                                                int i = 0;
                                                                while (true) {
                                                                    if (it.hasNext()) {
                                                                        if (Checks.areEqual(profileEdit4.getResources().getResourceEntryName(((Number) it.next()).intValue()), IntParser.replace(StringUtils.substringBeforeLast(profileEdit4.avatarName, ".").toLowerCase(Locale.ROOT), "-", "_"))) {
                                                                            break;
                                                                        }
                                                                        i++;
                                                                    } else {
                                                                        i = -1;
                                                                        break;
                                                                    }
                                                                }
                                                                RecyclerView recyclerView6 = profileEdit4.avatarList;
                                                                if (recyclerView6 != null) {
                                                                    // The scroll is posted so it runs after this handler
                                                                    // returns, once the grid has its layout manager and
                                                                    // adapter; ScrollRunnable receives -1 when no avatar
                                                                    // matched.
                                                                    recyclerView6.post(new ScrollRunnable(profileEdit4, i, 1));
                                                                    return;
                                                                } else {
                                                                    str = "rvAvatarGrid";
                                                                }
                                                            } else {
                                                                str = "rvAvatarGrid";
                                                            }
                                                        } else {
                                                            str = "rvAvatarGrid";
                                                        }
                                                    } else {
                                                        str = "rvAvatarGrid";
                                                    }
                                                } else {
                                                    str = "rvAvatarGrid";
                                                }
                                            } else {
                                                str = "rvAvatarGrid";
                                            }
                                        } else {
                                            str = "imgAvatarSmallPreview";
                                        }
                                    } else {
                                        str = "txtAvatarProfileName";
                                    }
                                } else {
                                    str = "imgAvatarSmallPreview";
                                }
                            } else {
                                str = "editAvatarView";
                            }
                        } else {
                            str = "editLanguageView";
                        }
                    } else {
                        str = "editNameView";
                    }
                } else {
                    str = "editMainView";
                }
                // Reached only when a view is missing; str names the first null one found.
                Checks.throwUninitialized(str);
                throw null;
            // Action 4 opens the language editor, hiding the main, name and avatar panels and
            // showing the language panel; the null checks follow the same pattern as action 3.
            case 4:
                ProfileEdit profileEdit5 = this.activity;
                View view6 = profileEdit5.mainView;
                if (view6 != null) {
                    view6.setVisibility(View.GONE);
                    View view7 = profileEdit5.nameEditView;
                    if (view7 != null) {
                        view7.setVisibility(View.GONE);
                        View view8 = profileEdit5.avatarEditView;
                        if (view8 != null) {
                            view8.setVisibility(View.GONE);
                            View view9 = profileEdit5.languageEditView;
                            if (view9 != null) {
                                view9.setVisibility(View.VISIBLE);
                                // The grid's working code starts as the saved language lowercased
                                // in Locale.ROOT, and action 1 later copies it back; language must
                                // not be null here.
                                String lowerCase = profileEdit5.language.toLowerCase(Locale.ROOT);
                                Checks.checkNotNullValue("toLowerCase(...)", lowerCase);
                                profileEdit5.languageCode = lowerCase;
                                profileEdit5.languageList = (RecyclerView) profileEdit5.findViewById(R.id.rvLanguageGrid);
                                // btnLanguageCancel and btnLanguageSave are kept in titleText and
                                // subtitleText; below, the cancel button gets action 0 and the
                                // save button gets action 1.
                                profileEdit5.titleText = (TextView) profileEdit5.findViewById(R.id.btnLanguageCancel);
                                profileEdit5.subtitleText = (TextView) profileEdit5.findViewById(R.id.btnLanguageSave);
                                RecyclerView recyclerView7 = profileEdit5.languageList;
                                if (recyclerView7 != null) {
                                    // Four columns, with the same focus and animator setup as the
                                    // avatar grid.
                                    recyclerView7.setLayoutManager(new GridLayoutManager(profileEdit5, 4));
                                    RecyclerView recyclerView8 = profileEdit5.languageList;
                                    if (recyclerView8 != null) {
                                        recyclerView8.setDescendantFocusability(262144);
                                        RecyclerView recyclerView9 = profileEdit5.languageList;
                                        if (recyclerView9 != null) {
                                            recyclerView9.setFocusable(false);
                                            RecyclerView recyclerView10 = profileEdit5.languageList;
                                            if (recyclerView10 != null) {
                                                recyclerView10.setItemAnimator(null);
                                                RecyclerView recyclerView11 = profileEdit5.languageList;
                                                if (recyclerView11 != null) {
                                                    recyclerView11.setAdapter(new OptionAdapter(profileEdit5, 1));
                                                    TextView textView3 = profileEdit5.titleText;
                                                    if (textView3 != null) {
                                                        TextView textView4 = profileEdit5.subtitleText;
                                                        if (textView4 != null) {
                                                            // Both buttons are made focusable, also in touch
                                                            // mode, and clickable.
                                                            for (View view10 : ArrayUtils.asList(new TextView[]{textView3, textView4})) {
                                                                view10.setFocusable(true);
                                                                view10.setFocusableInTouchMode(true);
                                                                view10.setClickable(true);
                                                            }
                                                            TextView textView5 = profileEdit5.titleText;
                                                            if (textView5 != null) {
                                                                // Each button's next focus down is itself, so
                                                                // pressing down on either keeps focus where it is.
                                                                textView5.setNextFocusDownId(textView5.getId());
                                                                TextView textView6 = profileEdit5.subtitleText;
                                                                if (textView6 != null) {
                                                                    textView6.setNextFocusDownId(textView6.getId());
                                                                    TextView textView7 = profileEdit5.titleText;
                                                                    if (textView7 != null) {
                                                                        textView7.setOnClickListener(new ProfileEditClickListener(profileEdit5, 0));
                                                                        TextView textView8 = profileEdit5.subtitleText;
                                                                        if (textView8 != null) {
                                                                            textView8.setOnClickListener(new ProfileEditClickListener(profileEdit5, 1));
                                                                            // Position of the language whose key equals
                                                                            // languageCode, or -1 when none does; a match at the
                                                                            // first entry gives 0. It is posted to
                                                                            // ScrollRunnable the same way as the avatar
                                                                            // position.
                                                                            Iterator it2 = profileEdit5.languages.iterator();
                                                                            int i3 = 0;
                                                                            while (true) {
                                                                                if (it2.hasNext()) {
                                                                                    if (Checks.areEqual(((KeyValuePair) it2.next()).key, profileEdit5.languageCode)) {
                                                                                        break;
                                                                                    }
                                                                                    i3++;
                                                                                } else {
                                                                                    i3 = -1;
                                                                                    break;
                                                                                }
                                                                            }
                                                                            RecyclerView recyclerView12 = profileEdit5.languageList;
                                                                            if (recyclerView12 != null) {
                                                                                recyclerView12.post(new ScrollRunnable(profileEdit5, i3, 0));
                                                                                return;
                                                                            } else {
                                                                                str2 = "rvLanguageGrid";
                                                                            }
                                                                        } else {
                                                                            str2 = "btnLanguageSave";
                                                                        }
                                                                    } else {
                                                                        str2 = "btnLanguageCancel";
                                                                    }
                                                                } else {
                                                                    str2 = "btnLanguageSave";
                                                                }
                                                            } else {
                                                                str2 = "btnLanguageCancel";
                                                            }
                                                        } else {
                                                            str2 = "btnLanguageSave";
                                                        }
                                                    } else {
                                                        str2 = "btnLanguageCancel";
                                                    }
                                                } else {
                                                    str2 = "rvLanguageGrid";
                                                }
                                            } else {
                                                str2 = "rvLanguageGrid";
                                            }
                                        } else {
                                            str2 = "rvLanguageGrid";
                                        }
                                    } else {
                                        str2 = "rvLanguageGrid";
                                    }
                                } else {
                                    str2 = "rvLanguageGrid";
                                }
                            } else {
                                str2 = "editLanguageView";
                            }
                        } else {
                            str2 = "editAvatarView";
                        }
                    } else {
                        str2 = "editNameView";
                    }
                } else {
                    str2 = "editMainView";
                }
                Checks.throwUninitialized(str2);
                throw null;
            // Action 5 saves the profile: it loads data.json or starts empty, writes this
            // profile's entry under its key, makes sure the key is in profileOrder, writes the
            // file back, then updates the cache and the screen's state.
            case 5:
                ProfileEdit profileEdit6 = this.activity;
                try {
                    File file = new File(profileEdit6.getFilesDir(), "profiles");
                    if (!file.exists()) {
                        // Creates the profiles folder on the first save.
                        file.mkdirs();
                    }
                    File file2 = new File(file, "data.json");
                    if (file2.exists()) {
                        String content = FileUtils.readText(file2);
                        // A missing or blank file starts from an empty object; content that is not
                        // valid JSON throws into the catch, which logs and returns without
                        // finishing.
                        jsonObject = StringUtils.isBlank(content) ? new JSONObject() : new JSONObject(content);
                    } else {
                        jsonObject = new JSONObject();
                    }
                    // A missing profiles or profileOrder entry defaults to empty, so a file
                    // holding only one of them is still accepted.
                    JSONObject optJSONObject = jsonObject.optJSONObject("profiles");
                    if (optJSONObject == null) {
                        optJSONObject = new JSONObject();
                    }
                    jsonArray2 = jsonObject.optJSONArray("profileOrder");
                    if (jsonArray2 == null) {
                        jsonArray2 = new JSONArray();
                    }
                    String valueOf;
                    if (Checks.areEqual(profileEdit6.mode, "add")) {
                        // Smallest numeric key used neither in the file nor in the loaded profiles
                        int nextId = 0;
                        // For example, with keys 0, 1 and 3 already taken, nextId stops at 2.
                        while (optJSONObject.has(String.valueOf(nextId)) || AppConfig.categoryCache.containsKey(String.valueOf(nextId))) {
                            nextId++;
                        }
                        valueOf = String.valueOf(nextId);
                    } else {
                        // Edit mode reuses the profile's existing key, so its entry is overwritten
                        // in place.
                        valueOf = profileEdit6.profileKey;
                    }
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject(valueOf);
                    int i5 = 0;
                    int optInt;
                    if (Checks.areEqual(profileEdit6.mode, "add")) {
                        // A new profile takes the id of the first playlist item when that item is
                        // a JSONObject, otherwise 0; an edited one keeps its stored playlist_id,
                        // also 0 when missing.
                        java.util.List playlists = AppConfig.playlistItems;
                        Object first = playlists.isEmpty() ? null : playlists.get(0);
                        optInt = first instanceof JSONObject ? ((JSONObject) first).optInt("id", 0) : 0;
                    } else {
                        optInt = optJSONObject2 != null ? optJSONObject2.optInt("playlist_id", 0) : 0;
                    }
                    if (Checks.areEqual(profileEdit6.mode, "add")) {
                        optJSONObject2 = null;
                    }
                    if (optJSONObject2 == null) {
                        optJSONObject2 = new JSONObject();
                    }
                    Integer parsedId = IntParser.toIntOrNull(valueOf);
                    // The id field is the key as an int, so key "2" gives 2; when toIntOrNull
                    // returns null, the cache size is used instead.
                    optJSONObject2.put("id", parsedId != null ? parsedId.intValue() : AppConfig.categoryCache.size());
                    String lang = profileEdit6.language;
                    // Blank values get defaults: fr for lang, avatar_7 for the avatar and User for
                    // the name.
                    optJSONObject2.put("lang", StringUtils.isBlank(lang) ? "fr" : lang);
                    optJSONObject2.put("playlist_id", optInt);
                    String avatar = profileEdit6.avatarName;
                    optJSONObject2.put("profile_avatar", StringUtils.isBlank(avatar) ? "avatar_7" : avatar);
                    String name = profileEdit6.profileName;
                    optJSONObject2.put("profile_name", StringUtils.isBlank(name) ? "User" : name);
                    optJSONObject.put(valueOf, optJSONObject2);
                    // The key is appended to profileOrder only if no entry already equals it, so
                    // an edit keeps the profile's position and a new key goes last.
                    int length = jsonArray2.length();
                    while (true) {
                        if (i5 >= length) {
                            jsonArray2.put(valueOf);
                            break;
                        } else if (Checks.areEqual(jsonArray2.optString(i5), valueOf)) {
                            break;
                        } else {
                            i5++;
                        }
                    }
                    jsonObject.put("profiles", optJSONObject);
                    jsonObject.put("profileOrder", jsonArray2);
                    // Pretty-printed with an indent of 4. The file is written before the cache and
                    // screen state change, so a failed write leaves both as they were.
                    String jsonText = jsonObject.toString(4);
                    Checks.checkNotNullValue("toString(...)", jsonText);
                    FileUtils.writeText(file2, jsonText);
                    AppConfig.categoryCache.put(valueOf, optJSONObject2);
                    // After a save the screen is in edit mode on this key, so a later save or
                    // delete targets the same entry.
                    profileEdit6.profileKey = valueOf;
                    profileEdit6.mode = "edit";
                    // When the saved key equals AppConfig.serverUrl, AppConfig.serverHost takes
                    // the new profile name and the saved lang is passed to setSelectedDate; each
                    // falls back to its current value if missing.
                    if (valueOf.equals(AppConfig.serverUrl)) {
                        String optString = optJSONObject2.optString("profile_name", AppConfig.serverHost);
                        Checks.checkNotNullParam("<set-?>", optString);
                        AppConfig.serverHost = optString;
                        AppConfig.setSelectedDate(optJSONObject2.optString("lang", AppConfig.language));
                        break;
                    }
                } catch (Exception e2) {
                    // Any failure in the save is logged and the method returns, so the activity
                    // stays open.
                    Log.e("PROFILE_EDIT", "Erreur saveProfileToFileAndDict", e2);
                    return;
                }
                break;
            // Any other action deletes the profile, but only in edit mode; in add mode nothing is
            // removed and the activity just finishes.
            default:
                ProfileEdit profileEdit7 = this.activity;
                if (Checks.areEqual(profileEdit7.mode, "edit")) {
                    try {
                        File file3 = new File(profileEdit7.getFilesDir(), "profiles");
                        File file4 = new File(file3, "data.json");
                        if (!file4.exists()) {
                            // With no file, only the cache entry is removed.
                            AppConfig.categoryCache.remove(profileEdit7.profileKey);
                            break;
                        } else {
                            // The content is parsed as read; an empty or malformed file throws
                            // into the catch, which logs and still finishes.
                            JSONObject root = new JSONObject(FileUtils.readText(file4));
                            JSONObject optJSONObject3 = root.optJSONObject("profiles");
                            if (optJSONObject3 == null) {
                                optJSONObject3 = new JSONObject();
                            }
                            jsonArray = root.optJSONArray("profileOrder");
                            if (jsonArray == null) {
                                jsonArray = new JSONArray();
                            }
                            // profileOrder is rebuilt without the deleted key, keeping the other
                            // keys in order; every copy of that key is dropped, not just the
                            // first.
                            JSONArray jsonArray3 = new JSONArray();
                            optJSONObject3.remove(profileEdit7.profileKey);
                            int length2 = jsonArray.length();
                            for (int i6 = 0; i6 < length2; i6++) {
                                String optString2 = jsonArray.optString(i6);
                                if (!Checks.areEqual(optString2, profileEdit7.profileKey)) {
                                    jsonArray3.put(optString2);
                                }
                            }
                            root.put("profiles", optJSONObject3);
                            root.put("profileOrder", jsonArray3);
                            String rootText = root.toString(4);
                            Checks.checkNotNullValue("toString(...)", rootText);
                            FileUtils.writeText(file4, rootText);
                            // The cache entry is removed only after the file write succeeds; on
                            // any error it stays, yet the activity still finishes.
                            AppConfig.categoryCache.remove(profileEdit7.profileKey);
                            break;
                        }
                    } catch (Exception e3) {
                        Log.e("PROFILE_EDIT", "Erreur deleteProfileFromFileAndDict", e3);
                        break;
                    }
                } else {
                    break;
                }
        }
        // Reached after a successful save and after every delete path, including failed ones.
        this.activity.finish();
    }
}
