/*
 * Runs one of four callback bodies on the value passed to invoke, chosen by the kind fixed at
 * construction. The four constructor arguments are kept untyped and cast for that kind only when
 * invoke runs. Kind 0 reacts to a PIN check result inside a dialog. Kind 1 offers a picker between
 * related versions of a video item, and kind 2 builds a series-episode stream address and starts
 * ESPlayer. Every other kind shows a still picture-in-picture window over LiveActivity. Each
 * branch picks French or English text from AppConfig.language, or from the device locale when that
 * is blank, and every path returns Unit.INSTANCE.
 */
package app.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.LiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The fields have no fixed types because each kind reads them as different classes. An instance
 * built with objects that do not match its kind fails with ClassCastException only when invoke
 * runs.
 */
public final class ActionDispatcher implements Action
{
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind comes last, and first to fourth are stored as given with no checks.
     */
    public ActionDispatcher(final Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final Object unit = Unit.INSTANCE;
        final Object fourth = this.fourth;
        final Object third = this.third;
        final Object second = this.second;
        final Object first = this.first;
        // Kinds 0, 1 and 2 have their own branch; any other value, negative ones included, falls
        // to the picture-in-picture branch.
        switch (kind) {
            case 0: {
                final kotlin.jvm.internal.Ref.BooleanRef boolRef = (kotlin.jvm.internal.Ref.BooleanRef)first;
                final Dialog dialog = (Dialog)second;
                final Function0 callback = (Function0)third;
                final TextView tv = (TextView)fourth;
                final PinResult r = (PinResult)o;
                Intrinsics.checkNotNullParameter(r, "r");
                // Ordinal 0 accepts the PIN, 1 shows the wrong-PIN text and 2 shows the 15-minute
                // lockout text; any other ordinal throws NoWhenBranchMatchedException.
                final int ordinal = r.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        String language;
                        // A blank AppConfig.language falls back to the device locale's language
                        // code, so a non-blank app setting wins over the system one.
                        if (StringUtils.isBlank(AppConfig.language)) {
                            language = Locale.getDefault().getLanguage();
                        }
                        else {
                            language = AppConfig.language;
                        }
                        Intrinsics.checkNotNull(language);
                        final Locale root = Locale.ROOT;
                        String message;
                        // The lowered code is tested with a case-sensitive "fr" prefix, so "fr"
                        // and a regional form such as "fr-ca" get French, while "en" or "de" get
                        // English.
                        if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", language, root, "toLowerCase(...)"), "fr", false)) {
                            message = "Trop d'erreurs. R\u00e9essayez dans 15 minutes.";
                        }
                        else {
                            message = "Too many wrong PINs. Try again in 15 minutes.";
                        }
                        // The dialog stays open so another PIN can be entered; only the message
                        // label changes.
                        tv.setText(message);
                        return unit;
                    }
                    String language;
                    if (StringUtils.isBlank(AppConfig.language)) {
                        language = Locale.getDefault().getLanguage();
                    }
                    else {
                        language = AppConfig.language;
                    }
                    Intrinsics.checkNotNull(language);
                    final Locale root = Locale.ROOT;
                    String message;
                    if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", language, root, "toLowerCase(...)"), "fr", false)) {
                        message = "Code PIN incorrect";
                    }
                    else {
                        message = "Incorrect PIN";
                    }
                    tv.setText(message);
                    return unit;
                }
                else {
                    // The shared flag is set before the dialog closes and before the caller's
                    // callback runs, so both already see it as true.
                    boolRef.element = true;
                    dialog.dismiss();
                    callback.invoke();
                    return unit;
                }
            }
            case 1: {
                final Activity activity = (Activity)first;
                final String vodUid = (String)second;
                final String subtitle = (String)third;
                final Function1 cb = (Function1)fourth;
                final LazyStore lazyStore = (LazyStore)o;
                final LazyStore[] cache = QueryBuilder.cache;
                // Nothing happens if the activity is finishing or destroyed, because showing a
                // dialog on a dead window can fail; the callback is then never called.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    final List versions = QueryBuilder.findRelatedVersions(lazyStore, vodUid);
                    // With zero or one related version there is nothing to choose, so a short
                    // toast replaces the dialog.
                    if (versions.size() < 2) {
                        final String language = AppConfig.language;
                        String lang;
                        if (StringUtils.isBlank(language)) {
                            lang = Locale.getDefault().getLanguage();
                        }
                        else {
                            lang = language;
                        }
                        Intrinsics.checkNotNull(lang);
                        final Locale root = Locale.ROOT;
                        String message;
                        if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", lang, root, "toLowerCase(...)"), "fr", false)) {
                            message = "Une seule version disponible";
                        }
                        else {
                            message = "Only one version available";
                        }
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, message, 0).show();
                        return unit;
                    }
                    // The current item's id is normalized once so it can be compared with each
                    // version's id in both loops below.
                    final String selectedId = QueryBuilder.normalizeId(vodUid);
                    int selectedIndex = -1;
                    final ArrayList list = new ArrayList<Object>(versions.size());
                    for (final Channel3 channel3 : (List<Channel3>)versions) {
                        // Each row holds the version label and the name with normalized
                        // separators. Only the version whose id equals the normalized current id
                        // also gets a check mark.
                        list.add(new TextTriple(QueryBuilder.buildVersionLabel(channel3), QueryBuilder.normalizeSeparators(channel3.name), channel3.id.equals(selectedId) ? "\u2713" : ""));
                    }
                    final String language = AppConfig.language;
                    String lang;
                    if (StringUtils.isBlank(language)) {
                        lang = Locale.getDefault().getLanguage();
                    }
                    else {
                        lang = language;
                    }
                    Intrinsics.checkNotNull(lang);
                    final Locale root = Locale.ROOT;
                    String title;
                    if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", lang, root, "toLowerCase(...)"), "fr", false)) {
                        title = "Langue et qualit\u00e9";
                    }
                    else {
                        title = "Language & quality";
                    }
                    // Finds the current version's position so it can be preselected; for ids [a,
                    // b, c] with current b the index is 1.
                    int position = 0;
                    for (final Channel3 channel : (List<Channel3>)versions) {
                        if (channel.id.equals(selectedId)) {
                            selectedIndex = position;
                            break;
                        }
                        position++;
                    }
                    // When no version matches, selectedIndex stays -1 and the first row is
                    // preselected instead. The chosen row is handled by CallbackAction, which
                    // receives the version list, the current id and the caller's callback.
                    OptionDialogs.showOptionsDialog(activity, title, subtitle, list, selectedIndex >= 0 ? selectedIndex : 0, new CallbackAction(versions, selectedId, (Callback2) cb));
                }
                return unit;
            }
            case 2: {
                final JSONArray jsonArray = (JSONArray)first;
                final IntHolder episodeIndex = (IntHolder)second;
                final Activity activity = (Activity)third;
                final Channel3 series = (Channel3)fourth;
                // The Long argument is the playback start position, forwarded unchanged as
                // bt_start.
                final long longValue = (Long)o;
                // optJSONObject returns null when the index is out of range or the element is not
                // an object, and then nothing is launched.
                final JSONObject optJSONObject = jsonArray.optJSONObject(episodeIndex.value);
                if (optJSONObject == null) {
                    return unit;
                }
                final String optString = optJSONObject.optString("id");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                // Keeps the part before the first dot, or the whole id if there is no dot, then
                // trims it: " 1234.mkv" gives "1234".
                final String episodeId = StringsKt.trim(StringsKt.substringBefore(optString, ".", optString)).toString();
                final String optString2 = optJSONObject.optString("container_extension");
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                final String extension = StringsKt.trim(optString2).toString();
                // The stream address needs both the id and the container extension, so if either
                // is blank the action does nothing.
                if (StringUtils.isBlank(episodeId) || StringUtils.isBlank(extension)) {
                    return unit;
                }
                // Starts from a copy of this screen's extras, so the keys set below replace any
                // same-named values that came in.
                final Intent putExtra = new Intent(activity, ESPlayer.class).putExtras(activity.getIntent());
                final String scheme = AppConfig.scheme;
                final String host = AppConfig.host;
                final String port = AppConfig.port;
                final String basePath = AppConfig.basePath;
                final String username = AppConfig.username;
                final String password = AppConfig.password;
                final StringBuilder url = MessageUtils.concat(scheme, "://", host, ":", port);
                StringUtils2.appendAll(url, basePath, "/series/", username, "/");
                StringUtils2.appendAll(url, password, "/", episodeId, ".");
                url.append(extension);
                putExtra.putExtra("video_url", url.toString());
                final String optString3 = optJSONObject.optString("title");
                String episodeTitle;
                // An episode with a blank title is labelled with the series name.
                if (StringUtils.isBlank(optString3)) {
                    episodeTitle = series.name;
                }
                else {
                    episodeTitle = optString3;
                }
                putExtra.putExtra("title", episodeTitle);
                putExtra.putExtra("episode_id", episodeId);
                putExtra.putExtra("series_id", series.id);
                final String poster = series.poster;
                final LazyStore[] cache = QueryBuilder.cache;
                putExtra.putExtra("series_name", QueryBuilder.normalizeSeparators(series.name));
                // The poster extra is added only when non-blank, so the player may find it absent.
                if (!StringUtils.isBlank(poster)) {
                    putExtra.putExtra("series_poster", poster);
                }
                // The whole season array and the current index travel with the intent, so the
                // player receives every episode of the season, not just this one.
                putExtra.putExtra("season_episodes_json", jsonArray.toString());
                putExtra.putExtra("current_episode_index", episodeIndex.value);
                putExtra.putExtra("bt_start", longValue);
                activity.startActivity(putExtra);
                // This screen finishes right after starting the player, which removes it from the
                // back stack.
                activity.finish();
                return unit;
            }
            default: {
                final PipController pipController = (PipController)first;
                final String channelId = (String)second;
                final String channelName = (String)third;
                final LiveActivity liveActivity = (LiveActivity)fourth;
                final Bitmap bitmap = (Bitmap)o;
                final int defaultMode = LiveActivity.defaultMode;
                Intrinsics.checkNotNullParameter(channelName, "channelName");
                // Any previous picture-in-picture state is reset before a new window is requested.
                pipController.reset();
                // createWindow may return null; then no picture or hint is shown, but the toast
                // below still appears.
                final ViewGroup window = pipController.createWindow(channelId, channelName);
                if (window != null) {
                    // Marks that the window shows a still image rather than live video.
                    pipController.snapshotShown = true;
                    final ImageView view = new ImageView(pipController.context);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Without a snapshot, the window is filled with a solid color instead.
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                    else {
                        view.setBackgroundColor(-15921126);
                    }
                    // Index 0 puts the image beneath any views the window already holds, stretched
                    // to fill it, since -1 is MATCH_PARENT.
                    window.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
                    final String language = AppConfig.language;
                    String lang;
                    if (StringUtils.isBlank(language)) {
                        lang = Locale.getDefault().getLanguage();
                    }
                    else {
                        lang = language;
                    }
                    Intrinsics.checkNotNull(lang);
                    final Locale root = Locale.ROOT;
                    String hint;
                    if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", lang, root, "toLowerCase(...)"), "fr", false)) {
                        hint = "Retour pour y revenir";
                    }
                    else {
                        hint = "Back to return";
                    }
                    pipController.showHint(hint);
                }
                final String language = AppConfig.language;
                String lang;
                if (StringUtils.isBlank(language)) {
                    lang = Locale.getDefault().getLanguage();
                }
                else {
                    lang = language;
                }
                Intrinsics.checkNotNull(lang);
                final Locale root = Locale.ROOT;
                String message;
                if (StringsKt.startsWith(StringUtils2.lowerCase(root, "ROOT", lang, root, "toLowerCase(...)"), "fr", false)) {
                    message = "PiP : cet appareil ne peut pas lire deux vid\u00e9os \u00e0 la fois. La petite fen\u00eatre garde une image de la cha\u00eene.\nOK sur une cha\u00eene : la lancer et fermer le PiP \u00b7 Retour : revenir \u00e0 cette cha\u00eene";
                }
                else {
                    message = "PiP: this device cannot play two videos at once. The small window keeps a picture of the channel.\nOK on a channel: play it and close PiP \u00b7 Back: return to this channel";
                }
                // Duration 1 is Toast.LENGTH_LONG, which leaves time to read the two-line
                // explanation; it shows whether or not a window was created.
                Toast.makeText(liveActivity, message, 1).show();
                return unit;
            }
        }
    }
}
