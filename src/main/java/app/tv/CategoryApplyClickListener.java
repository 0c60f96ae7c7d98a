/*
 * Turns the ticks of Settings' category editor into a saved list of hidden categories. The
 * data.json file is read and its profiles object walked by AppConfig.serverUrl and
 * AppConfig.sessionId. Each unticked category is copied into a JSONArray that replaces the array
 * under prefKey. The whole root is then written back, and the editor closes and returns focus even
 * when saving fails.
 */
package app.tv;

import android.view.View;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.Settings;

import java.io.File;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings' "Save" in the category editor: the categories left unticked are written under the key
 * in the holder (hiddenLiveCategories, ...) of the session in profiles/data.json, each as a copy of
 * its category object; then the message is shown and the editor closes.
 */
public final class CategoryApplyClickListener implements View.OnClickListener {
    /**
     * prefKey, message and currentButton are references whose element is read only at click time,
     * so the caller can change them after building the listener.
     */
    public final Ref.ObjectRef prefKey;
    public final Ref.ObjectRef message;
    public final Settings settings;
    public final View overlay;
    public final Ref.ObjectRef currentButton;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final int kind;

    public CategoryApplyClickListener(Ref.ObjectRef prefKey, Ref.ObjectRef message, Settings settings, View overlay, Ref.ObjectRef currentButton, View firstButton, View secondButton, View thirdButton, int kind) {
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
        Settings settings = this.settings;
        try {
            File file = new File(settings.getFilesDir(), "profiles/data.json");
            // With no file, nothing is saved and no toast appears, but the editor still closes
            // below.
            if (file.exists()) {
                JSONObject root = new JSONObject(FileUtils.readText(file));
                JSONObject profiles = root.optJSONObject("profiles");
                JSONObject server = profiles != null ? profiles.optJSONObject(AppConfig.serverUrl) : null;
                JSONObject session = server != null ? server.optJSONObject(AppConfig.sessionId) : null;
                // If either the server entry or the session entry is missing, saving is skipped.
                if (session != null) {
                    // The adapter's owner holds the ids of the ticked categories.
                    Set selected = (Set) settings.categoriesAdapter.owner;
                    JSONArray hidden = new JSONArray();
                    for (Object category : settings.categories) {
                        String id = ItemAdapter.categoryId(category);
                        // Only unticked categories with an id are kept. For ids "1", "2", "3" with
                        // {"2"} ticked, entries 1 and 3 are written.
                        if (id.length() == 0 || selected.contains(id)) {
                            continue;
                        }
                        if (category instanceof JSONObject) {
                            hidden.put(category);
                        } else if (category instanceof Map) {
                            JSONObject entry = new JSONObject();
                            // Map keys are turned into strings so that they can serve as JSON
                            // names.
                            for (Object e : ((Map) category).entrySet()) {
                                Map.Entry pair = (Map.Entry) e;
                                entry.put(String.valueOf(pair.getKey()), pair.getValue());
                            }
                            hidden.put(entry);
                        } else {
                            // A category of any other type is kept as an object holding only its
                            // id.
                            hidden.put(new JSONObject().put("category_id", id));
                        }
                    }
                    // String.valueOf turns a null key holder into the name "null".
                    session.put(String.valueOf(this.prefKey.element), hidden);
                    // The full root is rewritten, so other servers and sessions are kept, indented
                    // by four spaces.
                    FileUtils.writeText(file, root.toString(4));
                    Toast.makeText(settings, String.valueOf(this.message.element), 0).show();
                }
            }
        } catch (Exception e) {
            // Any parse, cast or I/O failure is only logged, and the editor still closes.
            e.printStackTrace();
        }
        ItemAdapter.closeCategoryEditor(settings, this.overlay, this.firstButton, this.secondButton, this.thirdButton);
        View button = (View) this.currentButton.element;
        if (button != null) {
            // Focus is posted after the editor closes, so it lands back on the category button.
            button.post(new ViewFocusTask(button, 3));
        }
    }
}
