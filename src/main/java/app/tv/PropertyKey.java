/*
 * Adapts a View value to android.util.Property for animators; get and set branch on the same kind,
 * so every kind other than 5 uses the clip bounds.
 */
package app.tv;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

// View property by kind: 5 is the transition alpha, 6 the clip bounds.
public final class PropertyKey extends Property<View, Object> {
    public final int kind;

    public PropertyKey(Class<?> type, String name, int kind) {
        super((Class<Object>) type, name);
        this.kind = kind;
    }

    @Override
    public Object get(View view) {
        return kind == 5 ? (Object) view.getTransitionAlpha() : view.getClipBounds();
    }

    @Override
    public void set(View view, Object value) {
        if (kind == 5) {
            // The value must be a Float here, or the cast throws.
            view.setTransitionAlpha((Float) value);
        } else {
            view.setClipBounds((Rect) value);
        }
    }
}
