package app.tv;

import android.view.View;
import android.view.ViewGroup;

// Translates each view added later to a translated ViewGroup (Translator.translateView).
public final class HierarchyTranslator implements ViewGroup.OnHierarchyChangeListener {

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        if (child != null) {
            Translator.translateView(child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
    }
}
