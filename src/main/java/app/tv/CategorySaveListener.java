/*
 * Saves Settings2's categories overlay as a list of hidden categories. Settings2.loadProfileData
 * supplies the root, profiles and server objects. The session under AppConfig.sessionId gets,
 * under the prefKey name, a fresh array of the unticked categories. saveProfileData then writes
 * the data back, a translated message is shown, and the overlay closes with focus returned whether
 * or not saving worked.
 */
package app.tv;

import android.view.View;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.Settings2;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings2's "Save" in the categories overlay: the categories left unticked are written under
 * the key in the holder (hiddenLiveCategories, ...) of the session in profiles/data.json, each as
 * a copy of its category object; then the message is shown and the overlay closes.
 */
public final class CategorySaveListener implements View.OnClickListener {
    /**
     * prefKey, message and currentButton are holders read at click time, so the values set last by
     * the caller are the ones used.
     */
    public final ValueHolder prefKey;
    public final ValueHolder message;
    public final Settings2 settings;
    public final View overlay;
    public final ValueHolder currentButton;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategorySaveListener(ValueHolder prefKey, ValueHolder message, Settings2 settings, View overlay, ValueHolder currentButton, View firstButton, View secondButton, View thirdButton, int kind) {
        this.prefKey = prefKey;
        this.message = message;
        this.settings = settings;
        this.overlay = overlay;
        this.currentButton = currentButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Settings2 settings = this.settings;
        try {
            ProfileData data = settings.loadProfileData();
            ItemAdapter adapter = settings.categoriesAdapter;
            // With no profile data or no adapter, nothing is saved and the overlay still closes.
            if (data != null && adapter != null) {
                JSONObject server = (JSONObject) data.profile;
                JSONObject session = server.optJSONObject(AppConfig.sessionId);
                if (session != null) {
                    // The adapter's selectedIds are the ticked category ids.
                    Set selected = (Set) adapter.selectedIds;
                    JSONArray hidden = new JSONArray();
                    for (Object category : settings.categories) {
                        String id = Settings2.categoryIdOf(category);
                        // For ids "a", "b" with "a" ticked, only b goes into the array, and empty
                        // ids are never written.
                        if (id.length() == 0 || selected.contains(id)) {
                            continue;
                        }
                        if (category instanceof JSONObject) {
                            hidden.put(category);
                        } else if (category instanceof Map) {
                            JSONObject entry = new JSONObject();
                            // A Map category is copied key by key, with each key turned into a
                            // string.
                            for (Object e : ((Map) category).entrySet()) {
                                Map.Entry pair = (Map.Entry) e;
                                entry.put(String.valueOf(pair.getKey()), pair.getValue());
                            }
                            hidden.put(entry);
                        } else {
                            // A category that is neither JSON nor a Map keeps only its id.
                            hidden.put(new JSONObject().put("category_id", id));
                        }
                    }
                    // The new array replaces the whole earlier list under this key.
                    session.put(String.valueOf(this.prefKey.value), hidden);
                    settings.saveProfileData((JSONObject) data.root, (JSONObject) data.profiles, server);
                    Toast.makeText(settings, settings.translate(String.valueOf(this.message.value)), 0).show();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the close and focus steps below still run.
            e.printStackTrace();
        }
        Settings2.closeCategoriesOverlay(settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        View button = (View) this.currentButton.value;
        if (button != null) {
            // Posted after the close, so the focus goes back to the category button the overlay
            // came from.
            button.post(new ViewFocusTask(button, 3));
        }
    }
}
