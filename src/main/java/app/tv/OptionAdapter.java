/*
 * Builds each grid cell in code rather than from a layout, and reads its data straight from the
 * ProfileEdit screen it serves: avatarResIds for kind 0 and languages for any other kind. Binding
 * first styles a cell from its current focus. It then sets focus listeners that restyle the cell
 * as the D-pad moves, and click listeners that write back into the activity (avatarName and the
 * previews, or languageCode). Language styling reads activity.languageCode, so a language click
 * rebinds every cell to move the marking.
 */
package app.tv;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.ProfileEdit;

/**
 * ProfileEdit's pickers: kind 0 is the avatar grid (a click takes the avatar and closes the
 * editor), kind 1 the language grid (a click marks the language; Save applies it).
 */
public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    public final ProfileEdit activity;
    public final int kind;

    public OptionAdapter(ProfileEdit activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** One cell: an ImageView (avatars) or a TextView (languages). */
    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Any kind other than 0 counts as the language grid, both here and in the create and bind
        // methods.
        return this.kind == 0 ? this.activity.avatarResIds.size() : this.activity.languages.size();
    }

    private int dp(int value) {
        // Rounds dp to the nearest pixel; at density 1.5, dp(72) is 72 × 1.5 + 0.5 = 108.5,
        // truncated to 108.
        return (int) (value * this.activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell;
        if (this.kind == 0) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            // The corner radius is 12 dp turned into pixels. clipToOutline below keeps the image
            // inside that outline.
            image.setOutlineProvider(new OutlineProvider(0, 12f * parent.getResources().getDisplayMetrics().density));
            image.setClipToOutline(true);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(dp(72), dp(72));
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            image.setLayoutParams(params);
            image.setPadding(dp(3), dp(3), dp(3), dp(3));
            cell = image;
        } else {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16f);
            text.setSingleLine(true);
            text.setTypeface(FontLoader.getFont(parent.getContext(), R.font.rubik_light));
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            text.setLayoutParams(params);
            cell = text;
        }
        // Cells are built as plain views, so they must be made focusable and clickable for a
        // remote's D-pad to reach them and select them.
        cell.setFocusable(true);
        cell.setFocusableInTouchMode(true);
        cell.setClickable(true);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        View cell = holder.itemView;
        if (this.kind == 0) {
            // The ids are read as Number and narrowed with intValue(), so any boxed numeric type
            // in the list works.
            int resId = ((Number) this.activity.avatarResIds.get(position)).intValue();
            ((ImageView) cell).setImageResource(resId);
            // Recycled holders keep the scale and background of the item they last showed, so the
            // style is reset from the cell's real focus on every bind.
            styleAvatar(cell, cell.hasFocus());
            // Listeners are set again on each bind so they capture this position's resource id,
            // not the one the recycled holder showed before.
            cell.setOnFocusChangeListener((v, focused) -> styleAvatar(v, focused));
            cell.setOnClickListener(v -> chooseAvatar(resId));
        } else {
            KeyValuePair language = (KeyValuePair) this.activity.languages.get(position);
            String code = String.valueOf(language.key);
            TextView text = (TextView) cell;
            text.setText(String.valueOf(language.value));
            styleLanguage(text, code, text.hasFocus());
            text.setOnFocusChangeListener((v, focused) -> styleLanguage((TextView) v, code, focused));
            text.setOnClickListener(v -> {
                // The stored code is what Save later applies; a click only changes the marking,
                // not the app language.
                this.activity.languageCode = code;
                // A full refresh is needed because the previously marked cell must lose its chip
                // style, and it can be anywhere in the grid.
                notifyDataSetChanged();
            });
        }
    }

    /** A focused avatar is outlined by the pill and slightly enlarged. */
    private void styleAvatar(View cell, boolean focused) {
        if (focused) {
            cell.setBackgroundResource(R.drawable.bt_grad_pill);
        } else {
            cell.setBackgroundColor(0);
        }
        float scale = focused ? 1.1f : 1f;
        cell.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
    }

    /** Focus wins over the marked language, as in the category lists. */
    private void styleLanguage(TextView text, String code, boolean focused) {
        // The marked state comes from the activity's current code on each call, so a stale bind
        // still styles the cell correctly once it is restyled.
        boolean marked = code.equals(this.activity.languageCode);
        if (focused) {
            text.setBackgroundResource(R.drawable.bt_grad_pill);
            // The ARGB int -16777216 (0xFF000000) gives opaque black text on the focus pill, and
            // -1 gives white in the other two states.
            text.setTextColor(-16777216);
        } else if (marked) {
            text.setBackgroundResource(R.drawable.bt_chip_sel);
            text.setTextColor(-1);
        } else {
            text.setBackgroundColor(0);
            text.setTextColor(-1);
        }
        // The bold weight follows the marking alone, so the marked language stays bold even while
        // focused.
        text.setTypeface(FontLoader.getFont(text.getContext(), R.font.rubik_light), marked ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Takes the avatar under its resource entry name (e.g. "avatar_7") and shows it in both previews. */
    private void chooseAvatar(int resId) {
        Resources resources = this.activity.getResources();
        // The avatar is kept by its entry name rather than its numeric id, so loadAvatar receives
        // the same kind of name as for an avatar saved earlier.
        this.activity.avatarName = resources.getResourceEntryName(resId);
        this.activity.loadAvatar(this.activity.avatarPreview, this.activity.avatarName);
        // The second preview is optional on this screen and is only refreshed when it exists.
        if (this.activity.nameAvatarPreview != null) {
            this.activity.loadAvatar(this.activity.nameAvatarPreview, this.activity.avatarName);
        }
        this.activity.hideAvatarEditor();
    }
}
