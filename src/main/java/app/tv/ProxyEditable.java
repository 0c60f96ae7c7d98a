package app.tv;

import android.text.SpannableStringBuilder;

/** Editable text made by CustomEditableFactory; keeps the watcher class it was given (emoji2 keeps its own form package-private). */
public class ProxyEditable extends SpannableStringBuilder {
    public final Class<?> watcherClass;

    public ProxyEditable(Class<?> watcherClass, CharSequence text) {
        super(text);
        this.watcherClass = watcherClass;
    }
}
