/*
 * Runs as a Runnable that reports the result of an earlier lookup on an activity, and does nothing
 * once the activity is finishing or destroyed. A set flag shows a server-unavailable toast.
 * Otherwise, a null response array or a negative item index shows that the title is not available,
 * while a valid pair opens the resume dialog with an ActionDispatcher over the array and item.
 * Toast text is French when the app or device language starts with "fr", and English otherwise.
 */
package app.tv;

import android.app.Activity;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONArray;

public final class ShowUnavailableToast implements Runnable {
    public final Activity activity;
    /**
     * Holds the response JSONArray, which is read when the task runs, not when it is constructed.
     */
    public final ObjectRef response;
    public final String title;
    public final IntHolder item;
    public final Channel3 callback;
    public final long startTime;
    /**
     * When true, reports the server as unavailable regardless of the response.
     */
    public final BoolRef flag;

    public ShowUnavailableToast(Activity activity, ObjectRef objectRef,
                                BoolRef boolRef,
                                IntHolder item, String str,
                                Channel3 channel3, long startTime) {
        this.activity = activity;
        this.response = objectRef;
        this.flag = boolRef;
        this.item = item;
        this.title = str;
        this.callback = channel3;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        Object[] cache = QueryBuilder.cache;
        Activity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            JSONArray jSONArray = (JSONArray) this.response.value;
            if (this.flag.value) {
                String str = AppConfig.language;
                // A blank app language falls back to the device language. Lowercasing with
                // Locale.ROOT makes "FR" or "fr-CA" pick French.
                if (StringUtils.isBlank(str)) {
                    str = Locale.getDefault().getLanguage();
                }
                Intrinsics.checkNotNull(str);
                Locale locale = Locale.ROOT;
                String lowerCase = StringUtils2.toLowerCase(locale, "ROOT", str, locale, "toLowerCase(...)");
                Toast.makeText(
                        activity,
                        StringOps.startsWith(lowerCase, "fr", false) ? "Serveur indisponible, réessayez" : "Server unavailable, try again",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (jSONArray == null || this.item.value < 0) {
                    String language = AppConfig.language;
                    if (StringUtils.isBlank(language)) {
                        language = Locale.getDefault().getLanguage();
                    }
                    Intrinsics.checkNotNull(language);
                    Locale rootLocale = Locale.ROOT;
                    String lowerLanguage = StringUtils2.toLowerCase(rootLocale, "ROOT", language, rootLocale, "toLowerCase(...)");
                    Toast.makeText(activity, this.title + " " + (StringOps.startsWith(lowerLanguage, "fr", false) ? "n’existe pas dans cette version" : "is not available in this version"), Toast.LENGTH_SHORT).show();
                } else {
                    // The callback is passed both to the dialog and to the dispatcher, which also
                    // receives the array, the item and the activity.
                    QueryBuilder.showResumeDialog(
                            activity,
                            this.callback,
                            this.startTime,
                            new ActionDispatcher(
                                    jSONArray,
                                    this.item,
                                    activity,
                                    this.callback,
                                    2));
                }
            }
        }
    }
}
