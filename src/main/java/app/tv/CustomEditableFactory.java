/*
 * Creates Editable objects: when editableClass is set, each new text is wrapped in a ProxyEditable
 * built from that class; otherwise the platform default is used.
 */
package app.tv;

import android.text.Editable;

public final class CustomEditableFactory extends Editable.Factory {
    public static volatile CustomEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override // android.text.Editable.Factory
    public final Editable newEditable(CharSequence source) {
        // The field is read once into a local, so the null check and the construction use the same
        // class even if it is reassigned meanwhile.
        Class cls = editableClass;
        if (cls != null) {
            return new ProxyEditable(cls, source);
        }
        return super.newEditable(source);
    }
}
