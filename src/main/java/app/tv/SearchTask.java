/*
 * Runnable whose id picks one of two jobs from five stored objects. Case 0 sends a form POST
 * through the shared AppConfig client, with fields m and k plus every entry of a map. It keeps the
 * body text only from a successful response, then posts a BackgroundTask carrying that text to the
 * overlay's main handler. The default branch updates a Settings screen after a PIN change: it
 * masks the PIN label, shows a toast, swaps two views and posts a follow-up runnable.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.Settings;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SearchTask implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$3;
    public final /* synthetic */ Object f$4;

    /**
     * The five objects keep their order. Each branch in run casts them to the types it needs.
     */
    public /* synthetic */ SearchTask(Object first, Object second, Object third, Object fourth, Object fifth, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
        this.f$3 = fourth;
        this.f$4 = fifth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.$r8$classId;
        Object fifth = this.f$4;
        Object fourth = this.f$3;
        Object third = this.f$2;
        Object second = this.f$1;
        Object first = this.f$0;
        switch (classId) {
            case 0:
                String paramM = (String) first;
                String paramK = (String) second;
                SubtitleOverlay subtitleOverlay = (SubtitleOverlay) fourth;
                Action action = (Action) fifth;
                String result = null;
                try {
                    // The form holds m and k first, then each map entry. A key or value that is
                    // not a String fails the cast inside the try, and the result stays null.
                    FormBody.Builder builder = new FormBody.Builder().add("m", paramM).add("k", paramK);
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) third).entrySet()) {
                        builder.add((String) entry.getKey(), (String) entry.getValue());
                    }
                    // execute() is synchronous, so this case blocks whichever thread runs it until
                    // the response arrives or the call fails.
                    Response execute = AppConfig.httpClient.newCall(new Request.Builder().url("https://cms.example/subs").post(builder.build()).build()).execute();
                    String responseText = null;
                    try {
                        // A non-success status or a missing body leaves responseText null.
                        if (execute.isSuccessful()) {
                            ResponseBody body = execute.body();
                            if (body != null) {
                                responseText = body.string();
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            // A failure while reading hands the response and the exception to
                            // Checks.closeFinally, then rethrows to the outer catch.
                            throw th;
                        } finally {
                            Checks.closeFinally(execute, th);
                        }
                    }
                    // On the normal path the response is closed here, after its body has been read
                    // into a String.
                    execute.close();
                    result = responseText;
                } catch (Throwable unused) {
                }
                // Any exception leaves result null, and the BackgroundTask is still posted. The
                // callback therefore always runs on the overlay's main handler, with either the
                // body text or null.
                subtitleOverlay.getMainHandler().post(new BackgroundTask(subtitleOverlay, action, result, 2));
                return;
            default:
                View view = (View) first;
                Settings settings = (Settings) second;
                View hiddenView = (View) third;
                View shownView = (View) fourth;
                TextView pinLabel = (TextView) fifth;
                int startIndex = Settings.START_INDEX;
                ((TextView) view.findViewById(R.id.txt_security_pin)).setText(LocalizedText.pick("Votre code PIN : ••••", "Your PIN: ••••"));
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(settings, LocalizedText.pick("Code PIN modifié", "PIN updated"), 0).show();
                // Visibility 8 is GONE and 0 is VISIBLE, so the hidden view and the shown view
                // swap places on screen.
                hiddenView.setVisibility(8);
                shownView.setVisibility(0);
                // Posting to the label queues DispatchRunnable id 11 on the UI thread, where it
                // runs after this method returns.
                pinLabel.post(new DispatchRunnable(11, pinLabel, settings));
                return;
        }
    }
}
