/*
 * Reacts to focus changes on a program-row view. It works out whether the row's program list holds
 * focus and passes that, with the stored weight, to FocusAnimator. When focus is gained, it asks
 * the activity to load the logo for the stored index. All inputs are fixed at construction.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final LiveAndEpgActivity activity;
   public final int index;
   public final ProgramRowViewHolder owner;
   public final float weight;

   public FocusChangeHandler(ProgramRowViewHolder owner, LiveAndEpgActivity activity, int index, float weight) {
      this.owner = owner;
      this.activity = activity;
      this.index = index;
      this.weight = weight;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      ProgramRowViewHolder holder = this.owner;
      boolean listFocused;
      // The list counts as focused if it has focus itself or if any descendant does, which is when
      // findFocus is non-null.
      if (holder.programsList.hasFocus() || holder.programsList.findFocus() != null) {
         listFocused = true;
      } else {
         listFocused = false;
      }

      FocusAnimator.applyFocus(holder, this.weight, hasFocus, listFocused);
      if (hasFocus) {
         int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
         LiveAndEpgActivity target = this.activity;
         int position = this.index;
         target.loadFocusedLogo(position);
      }

   }
}
