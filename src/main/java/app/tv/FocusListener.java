/*
 * A focus listener shared by several screens. Its kind decides how owner and target are cast and
 * which callbacks run. Kind 0 restyles a tile row and reports the position to the FocusState's
 * onFocus action. Kinds 1 and 2 style a player option and, on focus, move that player's halo to
 * the focused view. Kind 3 and every other kind restyle a category row through its adapter and
 * report the position on focus. The owner and target must match the casts for the chosen kind, or
 * a ClassCastException is thrown when focus changes.
 */
package app.tv;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    /**
     * The position is captured when the listener is built and is never re-read, so a rebound row
     * needs a new listener, as CategoryAdapter2 installs on each bind.
     */
    public final int position;

    public FocusListener(int position, int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0: {
                // For kind 0 the owner is the view holder and the target is the FocusState. For
                // kinds 3 and up it is the other way round: the owner is the adapter.
                TileViewHolder tileViewHolder = (TileViewHolder) this.owner;
                View itemView = tileViewHolder.itemView;
                final TextView tvTitle = tileViewHolder.labelView;
                FocusState focusState = (FocusState) this.target;
                if (z) {
                    itemView.setBackgroundResource(R.drawable.focus_bg);
                    tvTitle.setTextColor(-16777216);
                    Typeface typefaceBold = tvTitle.getTypeface();
                    // Style 1 asks for bold. The unfocused branch rebuilds the typeface with style
                    // 0 to undo it.
                    tvTitle.setTypeface(typefaceBold, 1);
                    ((LiveActivityAction) focusState.onFocus).invoke(this.position);
                } else {
                    itemView.setBackgroundColor(0);
                    tvTitle.setTextColor(Color.parseColor("#B8FFFFFF"));
                    Typeface typeNormal = Typeface.create(tvTitle.getTypeface(), 0);
                    tvTitle.setTypeface(typeNormal);
                }
                // Index 0 of getCompoundDrawables is the start-side drawable. It may be absent, so
                // it is tinted only when present, matching the text color.
                Drawable drawable = tvTitle.getCompoundDrawables()[0];
                if (drawable != null) {
                    drawable.setTint(z ? -16777216 : -1);
                }
                return;
            }
            case 1: {
                EPlayer eplayer = (EPlayer) this.owner;
                EPlayer.applyOptionStyle((TextView) this.target, this.position, z);
                if (z) {
                    Log.e("lastSubtitleIndex", "astSubtitleIndex = " + eplayer.lastSubtitleIndex);
                    // The halo is moved to the view that has just gained focus.
                    Checks.checkNotNull(view);
                    eplayer.positionSubsHalo(view);
                }
                return;
            }
            case 2: {
                ESPlayer espPlayer = (ESPlayer) this.owner;
                ESPlayer.applyTextStyle((TextView) this.target, this.position, z);
                if (z) {
                    Log.e("lastSubtitleIndex", "astSubtitleIndex = " + espPlayer.subtitleStyleIndex);
                    Checks.checkNotNull(view);
                    espPlayer.moveFocusHaloTo(view);
                }
                return;
            }
            case 3: {
                // Focusing a category row also fires onItemFocus, so moving focus selects the row.
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) this.target;
                int i = this.position;
                categoryAdapter.updateItemStyle(categoryViewHolder, i, z);
                if (z) {
                    categoryAdapter.onItemFocus.invoke(i);
                }
                return;
            }
            default:
                // Kind 4, used by CategoryAdapter2, and any other kind not listed arrive here.
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) this.owner;
                MovieCategoryViewHolder movieCategoryViewHolder = (MovieCategoryViewHolder) this.target;
                int i2 = this.position;
                categoryAdapter2.updateItemStyle(movieCategoryViewHolder, i2, z);
                if (z) {
                    categoryAdapter2.onCategoryFocused.invoke(i2);
                }
                return;
        }
    }
}
