package app.tv;

/**
 * A choice of a settings chip or option list: key (also read as code) is the stored value, value
 * the label shown (SettingsBuilder, LazyActionTask, ProfileEditClickListener); first/second name
 * the same two for MapUtils.
 */
public final class ButtonLabel {
    public final Object key;
    public final Object value;
    public final Object code;
    public final Object first;
    public final Object second;

    public ButtonLabel(Object key, Object value) {
        this.key = key;
        this.value = value;
        this.code = key;
        this.first = key;
        this.second = value;
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
