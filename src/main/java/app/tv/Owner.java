package app.tv;

import android.view.View;

/** The view a layout manager measures its extra layout space from (OwnerLayoutManager). */
public class Owner {
    public final View hostView;

    public Owner(View hostView) {
        this.hostView = hostView;
    }
}
