/*
 * Builds an overlay view and inserts it as the first child of a ViewGroup, starting from empty
 * insets. It records the group's background colour when that background is a plain ColorDrawable,
 * and 0 otherwise. The overlay draws nothing itself and receives window insets through a
 * MultiCallback bound to this holder.
 */
package app.tv;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public final class OverlayHolder {
   public final ArrayList children = new ArrayList();
   public Insets lastState;
   public Insets state;
   public int backgroundColor;
   public final OverlayView view;

   public OverlayHolder(ViewGroup group) {
      Insets initial = Insets.NONE;
      this.lastState = initial;
      this.state = initial;
      Drawable background = group.getBackground();
      int color;
      if (background instanceof ColorDrawable) {
         color = ((ColorDrawable)background).getColor();
      } else {
         color = 0;
      }

      this.backgroundColor = color;
      Context context = group.getContext();
      OverlayView overlay = new OverlayView(this, context, group);
      this.view = overlay;
      // Marks the overlay as not drawing, so its onDraw is skipped.
      overlay.setWillNotDraw(true);
      MultiCallback callback = new MultiCallback(22, this);
      ViewCompat.setOnApplyWindowInsetsListener(overlay, callback);
      // Index 0 puts the overlay before the existing children in drawing order, so it sits behind
      // them.
      group.addView(overlay, 0);
   }
}
