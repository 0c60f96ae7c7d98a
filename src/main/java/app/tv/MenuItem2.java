package app.tv;

/**
 * One entry of the menu bar (MenuActivity.getMenuItems): its route key, icon and label. The route
 * key is read under three names by the callers (key, id, participantId); all hold the same value.
 */
public final class MenuItem2 {
    public final String key;
    public final String id;
    public final String participantId;
    public final int iconRes;
    public final String title;

    public MenuItem2(String key, int iconRes, String title) {
        this.key = key;
        this.id = key;
        this.participantId = key;
        this.iconRes = iconRes;
        this.title = title;
    }
}
