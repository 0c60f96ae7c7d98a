package app.tv;

import android.content.Context;
import android.content.ContextWrapper;

/** A ContextWrapper over the application context. */
public final class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context applicationContext) {
        super(applicationContext);
    }
}
