/*
 * Dispatches one focus-change listener to eleven TV-screen behaviors chosen by kind: language
 * tabs, checkbox rows, posters, movie and series cards, notification rows, button tiles, a
 * delegated card style and two settings menus. The constructor stores three untyped references
 * whose meaning depends on kind, and each branch casts them to the types it needs. Most branches
 * restyle the focused view and then push the new selection back to the owning screen, adapter or
 * callback, so that state stays in step with what the user has highlighted.
 */
package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.Settings;
import com.bridatia.tv.myandroidtv.Settings2;

import java.util.LinkedHashSet;
import java.util.Map;

public final class FocusChangeHandler4 implements View.OnFocusChangeListener {
    /**
     * Values 0 to 9 pick a case; any other value falls to the Settings2 branch.
     */
    public final int kind;
    /**
     * owner, payload and extra must have the types the chosen kind casts them to, or the first
     * focus change throws ClassCastException.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public FocusChangeHandler4(Object owner, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            // Language tab: on focus gain the new language is recorded and reported and the tab is
            // scrolled toward the centre; every tab is restyled on both gain and loss.
            case 0:
                {
                    LanguageTabs owner = (LanguageTabs) this.owner;
                    ViewGroup tabRow = owner.tabRow;
                    String language = (String) this.payload;
                    View extra = (TextView) this.extra;
                    int i = 0;
                    if (hasFocus) {
                        // Refocusing the tab of the current language does not call the listener
                        // again.
                        if (!Checks.areEqual(owner.currentLanguage, language)) {
                            owner.currentLanguage = language;
                            owner.listener.invoke(language);
                        }
                        int left = extra.getLeft();
                        HorizontalScrollView scrollView = owner.scrollView;
                        // Centres the tab: with left 500, scroll width 800 and tab width 200 the
                        // target is 500 - 300 = 200; a tab at left 100 gives -200, which is
                        // clamped to 0.
                        int i1 = left - (scrollView.getWidth() - extra.getWidth()) / 2;
                        scrollView.smoothScrollTo(i1 < 0 ? 0 : i1, 0);
                    }
                    // Runs on both focus gain and loss, and skips children that are not TextViews.
                    int childCount = tabRow.getChildCount();
                    for (; i < childCount; i++) {
                        View childAt = tabRow.getChildAt(i);
                        TextView tab;
                        if (childAt instanceof TextView) {
                            tab = (TextView) childAt;
                        } else {
                            tab = null;
                        }
                        if (tab != null) {
                            owner.updateTabStyle(tab);
                        }
                    }
                    break;
                }
                // Checkbox row: focus gain gives an amber background and black text, and focus
                // loss restores the selector background and white text; the box shows as checked
                // only when the key is in the adapter owner's set.
                case 1:
                {
                    ItemAdapter owner = (ItemAdapter) this.owner;
                    String key = (String) this.payload;
                    ItemViewHolder holder = (ItemViewHolder) this.extra;
                    ImageView checkImage = holder.checkImage;
                    TextView nameText = holder.nameText;
                    // The adapter's owner must be a LinkedHashSet of chosen keys; a key missing
                    // from it shows the empty box in both states.
                    boolean contains = ((LinkedHashSet) owner.owner).contains(key);
                    int i = R.drawable.ic_checkbox_empty;
                    if (hasFocus) {
                        view.setBackgroundColor(Color.parseColor("#FFB400"));
                        // -16777216 is opaque black (0xFF000000) and -1 is opaque white in ARGB.
                        nameText.setTextColor(-16777216);
                        checkImage.setImageResource(contains ? R.drawable.ic_checkbox_custom_black : i);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_category_item_selector);
                        nameText.setTextColor(-1);
                        checkImage.setImageResource(contains ? R.drawable.ic_checkbox_custom : i);
                    }
                    break;
                }
                // Same styling as kind 1, kept as a separate kind.
                case 2:
                {
                    ItemAdapter owner = (ItemAdapter) this.owner;
                    String key = (String) this.payload;
                    ItemViewHolder holder = (ItemViewHolder) this.extra;
                    ImageView checkImage = holder.checkImage;
                    TextView nameText = holder.nameText;
                    boolean contains = ((LinkedHashSet) owner.owner).contains(key);
                    int i = R.drawable.ic_checkbox_empty;
                    if (hasFocus) {
                        view.setBackgroundColor(Color.parseColor("#FFB400"));
                        nameText.setTextColor(-16777216);
                        checkImage.setImageResource(contains ? R.drawable.ic_checkbox_custom_black : i);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_category_item_selector);
                        nameText.setTextColor(-1);
                        checkImage.setImageResource(contains ? R.drawable.ic_checkbox_custom : i);
                    }
                    break;
                }
                case 3:
                {
                    PosterViewHolder owner = (PosterViewHolder) this.owner;
                    PosterAdapter2 adapter = (PosterAdapter2) this.payload;
                    Map item = (Map) this.extra;
                    // 0 is VISIBLE and 4 is INVISIBLE, so the hidden border keeps its layout
                    // space.
                    owner.focusBorder.setVisibility(hasFocus ? 0 : 4);
                    // Scale is animated back to 1 over 120 ms whether focus is gained or lost.
                    view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
                    if (hasFocus) {
                        // The adapter's callback receives the poster's map only on focus gain.
                        adapter.onFocused.invoke(item);
                    }
                    break;
                }
                // Movie card: remembers the focused position in the activity, enlarges and raises
                // the view, and shows the optional overlay view while focused.
                case 4:
                {
                    ViewHolderBase owner = (MovieCardSource) this.owner;
                    MovieInfoActivity activity = (MovieInfoActivity) this.payload;
                    View extra = (View) this.extra;
                    int position = owner.getItemPosition();
                    // Position -1 is skipped, leaving the activity's previous selection in place.
                    if (hasFocus && position != -1) {
                        activity.selectedPosition = position;
                    }
                    // Focused cards grow 4% wide and 10% tall and move to Z 10 so they draw above
                    // their neighbours; losing focus resets all three.
                    view.setScaleX(hasFocus ? 1.04F : 1.0F);
                    view.setScaleY(hasFocus ? 1.1F : 1.0F);
                    view.setZ(hasFocus ? 10.0F : 0.0F);
                    if (extra != null) {
                        extra.setVisibility(hasFocus ? 0 : 4);
                    }
                    break;
                }
                // Notification row: only a real change of position updates the selection.
                case 5:
                {
                    ViewHolderBase owner = (NotificationRow) this.owner;
                    NotificationsActivity activity = (NotificationsActivity) this.payload;
                    AdapterBase adapter = (TvListAdapter) this.extra;
                    int position = owner.getItemPosition();
                    if (hasFocus && position != -1) {
                        int i = activity.selectedIndex;
                        // The index is replaced before the old row is rebound, so
                        // notifyItemChanged(i) redraws row i while the activity already points
                        // elsewhere; this row is then marked selected and shown.
                        if (position != i) {
                            activity.selectedIndex = position;
                            adapter.notifyItemChanged(i);
                            owner.itemView.setSelected(true);
                            activity.showSelected();
                        }
                    }
                    break;
                }
                // Button tile: focus gain switches to the gradient background with black text and
                // reports the item; focus loss restores the tile background, the white label and
                // the yellow used-count text.
                case 6:
                {
                    ButtonHolder holder = (ButtonHolder) this.owner;
                    ButtonCallbacks callbacks = (ButtonCallbacks) this.payload;
                    Map item = (Map) this.extra;
                    if (hasFocus) {
                        holder.itemView.setBackgroundResource(R.drawable.bt_grad_r13);
                        // The used-count text is looked up by id and may be absent from the
                        // layout; a null result is skipped.
                        TextView usedText = (TextView) holder.itemView.findViewById(R.id.txtPlaylistUsed);
                        if (usedText != null) {
                            usedText.setTextColor(-16777216);
                        }
                        holder.label.setTextColor(-16777216);
                        ((Callback2) callbacks.focusCallback).invoke(item);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.bt_tile);
                        TextView usedText = (TextView) holder.itemView.findViewById(R.id.txtPlaylistUsed);
                        if (usedText != null) {
                            usedText.setTextColor(Color.parseColor("#FEEE5C"));
                        }
                        holder.label.setTextColor(-1);
                    }
                    break;
                }
                case 7:
                    // Styling is delegated; the fields hold the card state, the view to style and
                    // a context.
                    TvListAdapter.applyFocusState((CardState) this.owner, (View) this.payload, (Context) this.extra, hasFocus);
                    break;
                // Series card: same scaling and overlay as kind 4, but the position is stored in
                // the series activity's selectedIndex.
                case 8:
                {
                    ViewHolderBase owner = (SeriesCardSource) this.owner;
                    SerieInfoActivity activity = (SerieInfoActivity) this.payload;
                    View extra = (View) this.extra;
                    int position = owner.getItemPosition();
                    if (hasFocus && position != -1) {
                        activity.selectedIndex = position;
                    }
                    view.setScaleX(hasFocus ? 1.04F : 1.0F);
                    view.setScaleY(hasFocus ? 1.1F : 1.0F);
                    view.setZ(hasFocus ? 10.0F : 0.0F);
                    if (extra != null) {
                        extra.setVisibility(hasFocus ? 0 : 4);
                    }
                    break;
                }
                case 9:
                {
                    Settings owner = (Settings) this.owner;
                    SettingsMenuHolder holder = (SettingsMenuHolder) this.payload;
                    ItemAdapter adapter = (ItemAdapter) this.extra;
                    // While focus is locked or the category editor is open, focus changes leave
                    // the selection and styling untouched.
                    if (!owner.focusLocked && !owner.categoryEditorOpen) {
                        int position = holder.getItemPosition();
                        TextView label = holder.label;
                        // Position -1 skips both styling and selection.
                        if (position != -1) {
                            if (hasFocus) {
                                // Every focus gain stores the position and invokes the adapter
                                // callback with it, even when the same row regains focus.
                                owner.selectedIndex = position;
                                view.setBackgroundResource(R.drawable.focus_bg);
                                label.setTextColor(-16777216);
                                ((ActionFunction) adapter.callback).invoke(position);
                            } else {
                                view.setBackgroundColor(0);
                                label.setTextColor(-1);
                            }
                        }
                    }
                    break;
                }
                // Any other kind: the Settings2 menu, with the same styling rule as kind 9, but
                // focus is ignored once categoriesChanged is set.
                default:
                {
                    Settings2 owner = (Settings2) this.owner;
                    SettingsMenuHolder2 holder = (SettingsMenuHolder2) this.payload;
                    ItemAdapter adapter = (ItemAdapter) this.extra;
                    if (!owner.categoriesChanged) {
                        int position = holder.getItemPosition();
                        TextView label = holder.label;
                        if (position != -1) {
                            if (hasFocus) {
                                // currentTab tracks the focused row; losing focus only resets the
                                // look.
                                owner.currentTab = position;
                                view.setBackgroundResource(R.drawable.focus_bg);
                                label.setTextColor(-16777216);
                                ((ActionFunction) adapter.callback).invoke(position);
                            } else {
                                view.setBackgroundColor(0);
                                label.setTextColor(-1);
                            }
                        }
                    }
                    break;
                }
        }
    }
}
