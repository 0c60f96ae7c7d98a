/*
 * The view and filter are held only weakly, so a pending EmojiCompat load does not keep them
 * alive. onInitialized checks that both still exist and are still linked, then puts in the
 * processed text and restores its selection.
 */
package app.tv;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * EmojiTextFilter's retry: once EmojiCompat has loaded, the view's text is run through it again,
 * if the filter is still set on the view and the view is attached.
 */
public final class ViewCheck extends EmojiCompat.InitCallback {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public ViewCheck(TextView view, InputFilter filter) {
        this.viewRef = new WeakReference(view);
        this.filterRef = new WeakReference(filter);
    }

    @Override
    public void onInitialized() {
        TextView view = (TextView) this.viewRef.get();
        InputFilter filter = (InputFilter) this.filterRef.get();
        if (view == null || filter == null || !view.isAttachedToWindow()) {
            return;
        }
        boolean registered = false;
        // The filter counts only if this exact instance is still in the view's filter array.
        for (InputFilter f : view.getFilters()) {
            if (f == filter) {
                registered = true;
                break;
            }
        }
        if (!registered) {
            return;
        }
        CharSequence text = view.getText();
        CharSequence processed = EmojiCompat.get().process(text);
        // When process returns the same object, the text stays as it is and setText is not called.
        if (text == processed) {
            return;
        }
        // The selection is read from the processed text before setText and set again afterwards; a
        // negative bound means there is no selection, so the restore is skipped.
        int start = Selection.getSelectionStart(processed);
        int end = Selection.getSelectionEnd(processed);
        view.setText(processed);
        if (processed instanceof Spannable && start >= 0 && end >= 0) {
            Selection.setSelection((Spannable) processed, start, end);
        }
    }
}
