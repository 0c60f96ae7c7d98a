package app.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Background probe started by ServerFallback.probeFallbackHosts. Each job pairs a host key
 * ("host:port") with its https player_api URL. When https cannot connect but the same call over
 * http answers with user_info, the host is marked "h_<host>" (30-day fallback) and the list is
 * rewritten; otherwise "c_<host>" is stamped so the host is not probed again for 24 h. The host
 * leaves probingHosts in every case.
 */
public final class HttpFallbackProbe implements Runnable {
    public final List jobs;
    public final List list;

    public HttpFallbackProbe(List jobs, List list) {
        this.jobs = jobs;
        this.list = list;
    }

    @Override
    public final void run() {
        boolean marked = false;
        for (Object job : this.jobs) {
            KeyValuePair pair = (KeyValuePair) job;
            String hostKey = (String) pair.first;
            String probeUrl = (String) pair.second;
            try {
                boolean fallback = ServerFallback.isConnectionFailure(probeUrl)
                        && ServerFallback.isValidPlayerApi(ServerFallback.toHttpUrl(probeUrl));
                Context ctx = AppConfig.appContext;
                SharedPreferences sp = ctx != null ? ctx.getSharedPreferences("bt_httpfb", 0) : null;
                if (sp != null) {
                    sp.edit().putLong((fallback ? "h_" : "c_") + hostKey, System.currentTimeMillis()).apply();
                }
                marked |= fallback;
            } finally {
                synchronized (ServerFallback.probingHosts) {
                    ServerFallback.probingHosts.remove(hostKey);
                }
            }
        }
        if (marked) {
            ServerFallback.applyFallbacks(this.list);
        }
    }
}
