package app.tv;

import android.view.View;
import android.view.ViewGroup;

/** Translates every view added to a group that Translator has already walked (French UI only). */
public final class HierarchyTranslator implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child != null && Translator.isFrench()) {
            Translator.translateView(child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
