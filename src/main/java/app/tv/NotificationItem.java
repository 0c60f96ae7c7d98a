package app.tv;

/** One backend message (np msgs: id, k, t, b, d, r); the screens read its parts under several names. */
public final class NotificationItem {
    public final String id;
    public final String kind;
    public final String title;
    public final String body;
    /** Send time in epoch seconds. */
    public final long date;
    /** Marked read on the server side (r = 1). */
    public final boolean hidden;

    // Other names the callers use for the same parts.
    public final String messageId;
    public final String value;
    public final String subject;
    public final long timestamp;
    public final long detail;

    public NotificationItem(String id, String kind, String title, String body, long date, boolean hidden) {
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.body = body;
        this.date = date;
        this.hidden = hidden;
        this.messageId = id;
        this.value = id;
        this.subject = title;
        this.timestamp = date;
        this.detail = date;
    }
}
