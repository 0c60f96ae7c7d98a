package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.ProfileEdit;

/**
 * Moves focus within ProfileEdit. 0 focuses the language text, 1 the avatar text and 2 the name
 * text. 3 opens the name editor. Any other value focuses the name text.
 */
public final class ProfileFocusTask implements Runnable {
    public final int action;
    public final ProfileEdit editor;

    public ProfileFocusTask(ProfileEdit profileEdit, int i) {
        this.action = i;
        this.editor = profileEdit;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                View view = this.editor.languageMenuText;
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    // An unset view is reported by name. The throw null after it keeps the branch
                    // from falling through into the next case.
                    NullChecks.throwUninitialized("txtLanguageMenu");
                    throw null;
                }
            case 1:
                View view2 = this.editor.avatarMenuText;
                if (view2 != null) {
                    view2.requestFocus();
                    return;
                } else {
                    NullChecks.throwUninitialized("txtAvatarMenu");
                    throw null;
                }
            case 2:
                View view3 = this.editor.nameMenuText;
                if (view3 != null) {
                    view3.requestFocus();
                    return;
                } else {
                    NullChecks.throwUninitialized("txtNameMenu");
                    throw null;
                }
            case 3:
                ProfileEdit profileEdit = this.editor;
                profileEdit.showNameEditor();
                return;
            // Unknown action codes behave like 2.
            default:
                View view4 = this.editor.nameMenuText;
                if (view4 != null) {
                    view4.requestFocus();
                    return;
                } else {
                    NullChecks.throwUninitialized("txtNameMenu");
                    throw null;
                }
        }
    }
}
