package app.tv;

import okhttp3.OkHttpClient;

/** MessageCenter as PrefHandler names it: the shared client and the message-list intake. */
public final class Client {
    public static final OkHttpClient httpClient = MessageCenter.httpClient;

    private Client() {
    }

    /** A np answer ({m:[...]}, "" or null) replaces the message list; null keeps it. */
    public static void addMessage(String body) {
        MessageCenter.parseMessages(body);
    }
}
