package app.tv;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The section above the home rows. The live one registers itself in `current` (weakly, so a closed
 * screen is not kept); Up from the first poster row hands focus to it through focus().
 */
public final class TopSection {
   public static Reference current;
   public final View view;

   public TopSection(View view) {
      this.view = view;
      current = new WeakReference<>(this);
   }

   public static void focus(TopSection section) {
      section.view.requestFocus();
   }
}
