/*
 * Input filter that passes inserted text through EmojiCompat once the library has loaded. While
 * loading is under way or not yet started, it registers one reusable ViewCheck as the init
 * callback and returns the text unchanged.
 */
package app.tv;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextFilter implements InputFilter {
   public ViewCheck pendingCheck;
   public final TextView view;

   public EmojiTextFilter(TextView view) {
      this.view = view;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      TextView view = this.view;
      if (!view.isInEditMode()) {
         int loadState = EmojiCompat.get().getLoadState();
         if (loadState != 0) {
            if (loadState == 1) {
               // In the loaded state (1), two inputs pass through untouched: the view's own text
               // being set into an empty field, and a null source.
               if (dend == 0 && dstart == 0 && dest.length() == 0 && source == view.getText() || source == null) {
                  return source;
               }
               // Only the inserted span is processed; for example, start 2 and end 5 give a
               // three-character subsequence.
               if (start != 0 || end != source.length()) {
                  source = source.subSequence(start, end);
               }
               source = EmojiCompat.get().process(source, 0, source.length());
               return source;
            }
            // The failed state (2) returns the text as is; only 0 (loading) and 3 (default) fall
            // through to the registration below.
            if (loadState != 3) {
               return source;
            }
         }

         // Not loaded yet: re-run filtering once loading finishes
         EmojiCompat support = EmojiCompat.get();
         if (this.pendingCheck == null) {
            this.pendingCheck = new ViewCheck(view, this);
         }

         support.registerInitCallback(this.pendingCheck);
         return source;
      }

      return source;
   }
}
