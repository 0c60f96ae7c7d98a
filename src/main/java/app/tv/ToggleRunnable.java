package app.tv;

import com.bridatia.tv.myandroidtv.Settings;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the security page's MAC lock switch on the CMS (run on its own thread). The backend holds
 * the lock as its admin PIN (lockstate: locked unless the PIN is "0000"), so unlocking sets the PIN
 * to "0000" and locking sets the PIN stored on this device; with no PIN of its own ("0000") there
 * is nothing to lock with and nothing is sent. A 2xx answer stores the new PIN locally.
 */
public final class ToggleRunnable implements Runnable {
    public final boolean locked;
    public final Settings settings;

    public ToggleRunnable(boolean locked, Settings settings) {
        this.locked = locked;
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            String storedPin = Settings.getStoredPin(settings);
            String newPin = locked ? storedPin : "0000";
            if (locked && "0000".equals(storedPin)) {
                return;
            }
            Object token = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> AppConfig.fetchToken(continuation));
            URL url = new URL("https://cms.provider.example/lock/" + token + "/" + AppConfig.getDeviceId() + "/" + storedPin + "/" + newPin);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int code;
            try {
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                code = conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
            if (code >= 200 && code < 300) {
                Settings.applyPin(settings, newPin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
