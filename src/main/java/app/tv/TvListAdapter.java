/*
 * Backs three RecyclerView lists with one adapter and chooses between them by kind. Kind 0 is a
 * navigation menu owned by a MenuActivity, kind 1 is a notifications list owned by a
 * NotificationsActivity, and any other value is a grid of profile cards listed by
 * ProfileSyncManager. getItemCount, onCreateViewHolder and onBindViewHolder each switch on that
 * same kind and cast owner to match, so kind and owner must agree. Profile cards take their names
 * and avatars from JSON held in AppConfig.categoryCache, and the list may end with one extra
 * add-profile slot. Static helpers locate a neighbouring card's avatar and apply focus styling and
 * action-button visibility to a card.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.Profile;

import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class TvListAdapter extends AdapterBase {
    /**
     * Selects the list type and must match owner's class: 0 needs a MenuActivity, 1 a
     * NotificationsActivity, and any other value gives the profile list.
     */
    public final int kind;
    public final Object owner;

    /**
     * Builds the profile-list adapter; kind 2 falls to the default branch of every switch.
     */
    public TvListAdapter(ActionFunction list) {
        this.kind = 2;
        this.owner = list;
    }

    /**
     * The kind passed in must match the activity's class, because each switch casts owner
     * according to kind.
     */
    public TvListAdapter(BaseActivity baseActivity, int i) {
        super();
        this.kind = i;
        this.owner = baseActivity;
    }

    // Returns the avatar container of the profile card that sits offset positions away, if it is bound.
    public static View findAvatarView(CardState holder, int offset) {
        ViewParent parent = holder.itemView.getParent();
        RecyclerView recyclerView;
        // A detached holder has no RecyclerView parent, and in that case null is returned.
        if (parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView's NO_POSITION, meaning the holder is not currently bound to an
            // adapter position.
            if (position != -1) {
                // Only holders that are currently laid out can be found, so an off-screen
                // neighbour gives null; e.g. offset -1 from position 3 looks at position 2.
                RecyclerView.ViewHolder neighbor = recyclerView.findViewHolderForAdapterPosition(position + offset);
                if (neighbor != null) {
                    View neighborView = neighbor.itemView;
                    if (neighborView != null) {
                        return neighborView.findViewById(R.id.avatar_container);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A focused card shows its focus ring, grows to 106% over 150 ms and uses full text colour. An
     * unfocused card hides the ring as INVISIBLE, so its space is kept, and returns to 100%. The
     * name keeps full colour while the action button holds focus.
     */
    public static final void applyFocusState(CardState holder, View view, Context context, boolean focused) {
        holder.focusRing.setVisibility(focused ? 0 : 4);
        view.animate().scaleX(focused ? 1.06F : 1.0F).scaleY(focused ? 1.06F : 1.0F).setDuration(150L).start();
        holder.name.setTextColor(context.getColor(!focused && !holder.actionButton.isFocused() ? R.color.bt_text_60 : R.color.bt_text));
    }

    /**
     * A hidden button is also made unfocusable so D-pad navigation skips it, while INVISIBLE keeps
     * its space in the layout.
     */
    public static final void setActionButtonVisible(CardState holder, boolean visible) {
        ImageView button = holder.actionButton;
        button.setVisibility(visible ? 0 : 4);
        button.setFocusable(visible);
        button.setFocusableInTouchMode(visible);
    }

    @Override
    public final int getItemCount() {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                MenuActivity menuActivity = (MenuActivity) owner;
                int startIndex = MenuActivity.START_INDEX;
                return menuActivity.getMenuItems().size();
            case 1:
                return ((NotificationsActivity) owner).notifications.size();
            default:
                ProfileSyncManager manager = ProfileSyncManager.INSTANCE;
                int size = ProfileSyncManager.listProfiles().size();
                SharedPreferences state = ProfileSyncManager.prefs();
                // One add-profile slot is counted unless prefs exist with active true and multi
                // false, and the total is then capped at 5. E.g. 2 profiles with no prefs give 3
                // items, and 7 profiles give 5; with active set and multi unset, 7 profiles stay
                // at 7.
                if (state == null || !state.getBoolean("active", false) || state.getBoolean("multi", false)) {
                    if (size < 5) {
                        size++;
                    } else {
                        size = 5;
                    }
                }
                return size;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, final int i) {
        int kind = this.kind;
        final Object owner = this.owner;
        switch (kind) {
            case 0:
                MenuViewHolder menuHolder = (MenuViewHolder) viewHolderBase;
                final View itemView = menuHolder.itemView;
                final MenuActivity menuActivity = (MenuActivity) owner;
                int startIndex = MenuActivity.START_INDEX;
                final MenuItem2 item = (MenuItem2) menuActivity.getMenuItems().get(i);
                TextView label = menuHolder.label;
                label.setText(item.title);
                menuHolder.icon.setImageResource(item.iconRes);
                View badge = menuHolder.badge;
                String routeKey = item.key;
                int visibility;
                // Only the notifications entry can show a badge, and only while the unread count
                // is above zero; otherwise the badge is GONE and takes no space.
                if (routeKey.equals("notifs")) {
                    OkHttpClient httpClient = MessageCenter.httpClient;
                    if (MessageCenter.unreadCount() > 0) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                } else {
                    visibility = 8;
                }
                badge.setVisibility(visibility);
                label.setVisibility(0);
                itemView.setSelected(false);
                // Activated marks the entry whose key equals the activity's current route, while
                // the selected state is always cleared.
                itemView.setActivated(routeKey.equals(menuActivity.currentRoute));
                // Focusability follows the activity's flag, so menu rows can take focus only when
                // the menu allows it.
                boolean flag = menuActivity.menuFocusable;
                itemView.setFocusable(flag);
                itemView.setFocusableInTouchMode(flag);
                itemView.setOnFocusChangeListener(new MenuFocusListener(menuActivity, 2));
                itemView.setOnClickListener(new ActionClickListener5(9, menuActivity, item));
                itemView.setOnKeyListener(new DpadKeyHandler(8, item, menuActivity));
                return;
            case 1:
                NotificationRow notificationRow = (NotificationRow) viewHolderBase;
                View view = notificationRow.itemView;
                final NotificationsActivity notificationsActivity = (NotificationsActivity) owner;
                NotificationItem notificationItem = (NotificationItem) notificationsActivity.notifications.get(i);
                notificationRow.title.setText(notificationItem.title);
                TextView textView = notificationRow.subtitle;
                OkHttpClient client = MessageCenter.httpClient;
                textView.setText(MessageCenter.formatSubtitle(notificationItem.detail));
                boolean hidden = MessageCenter.isHidden(notificationItem);
                // The unread dot is visible for items that MessageCenter does not report as
                // hidden.
                notificationRow.unreadDot.setVisibility(hidden ^ true ? 0 : 4);
                // Only the row at the activity's selectedIndex is marked selected.
                view.setSelected(i == notificationsActivity.selectedIndex);
                view.setOnFocusChangeListener(new FocusChangeHandler4(notificationRow, notificationsActivity, this, 5));
                view.setOnClickListener(new ClickListener(notificationsActivity, 2));
                view.setOnKeyListener(new DpadKeyHandler(10, notificationsActivity, notificationRow));
                return;
            default:
                final CardState cardState = (CardState) viewHolderBase;
                final View addIcon = cardState.addIcon;
                final ImageView avatar = cardState.avatar;
                final TextView nameView = cardState.name;
                final ImageView actionButton = cardState.actionButton;
                Context context = cardState.itemView.getContext();
                ProfileSyncManager manager = ProfileSyncManager.INSTANCE;
                List profiles = ProfileSyncManager.listProfiles();
                // A position past the last profile is the add slot; getItemCount adds at most one
                // such position.
                boolean isAddSlot = i >= profiles.size();
                View card = cardState.card;
                // Holders are recycled, so listeners, scale, focus ring, action button, text
                // colour, name, avatar and add icon from an earlier binding are reset before
                // anything is set.
                card.setOnFocusChangeListener(null);
                card.setOnClickListener(null);
                card.setOnKeyListener(null);
                actionButton.setOnFocusChangeListener(null);
                actionButton.setOnClickListener(null);
                actionButton.setOnKeyListener(null);
                card.setScaleX(1.0f);
                card.setScaleY(1.0f);
                cardState.focusRing.setVisibility(4);
                actionButton.setVisibility(4);
                actionButton.setFocusable(false);
                actionButton.setFocusableInTouchMode(false);
                actionButton.clearColorFilter();
                nameView.setTextColor(context.getColor(R.color.bt_text_60));
                nameView.setText("");
                addIcon.setVisibility(8);
                avatar.setVisibility(4);
                if (!isAddSlot) {
                    final String profileId = (String) profiles.get(i);
                    Object cached = AppConfig.categoryCache.get(profileId);
                    final JSONObject p = cached instanceof JSONObject ? (JSONObject) cached : null;
                    // If the profile has no cached JSON, the card stays blank after the reset:
                    // empty name, hidden avatar and no listeners.
                    if (p != null) {
                        addIcon.setVisibility(8);
                        avatar.setVisibility(0);
                        nameView.setText(p.optString("profile_name", "User"));
                        String avatarName = p.optString("profile_avatar", "");
                        Checks.checkNotNullValue("optString(...)", avatarName);
                        try {
                            // A drawable name is built from the avatar file name: the part before
                            // the dot, lower-cased, with dashes turned into underscores; e.g.
                            // "Avatar-3.png" becomes avatar_3.
                            String lowerCase = StringUtils.substringBefore(avatarName, ".").toLowerCase(Locale.ROOT);
                            Checks.checkNotNullValue("toLowerCase(...)", lowerCase);
                            int identifier = context.getResources().getIdentifier(StringOps.replace(lowerCase, "-", "_"), "drawable", context.getPackageName());
                            // getIdentifier returns 0 when no drawable has that name, so avatar_7
                            // is the fallback, as it is for any exception while resolving the
                            // name.
                            if (identifier != 0) {
                                avatar.setImageResource(identifier);
                            } else {
                                avatar.setImageResource(R.drawable.avatar_7);
                            }
                        } catch (Exception e) {
                            avatar.setImageResource(R.drawable.avatar_7);
                        }
                        // The card and the action button each get focus, key and click listeners
                        // tied to this profile's id and JSON.
                        card.setOnFocusChangeListener(new AvatarFocusListener(0, card, p, context, cardState));
                        card.setOnKeyListener(new AvatarKeyListener(cardState, this));
                        actionButton.setOnFocusChangeListener(new AvatarFocusListener(p, cardState, context, card));
                        actionButton.setOnKeyListener(new DpadKeyHandler(card, this, cardState));
                        card.setOnClickListener(new ActionClickListener(profileId, p, context, this, 2));
                        actionButton.setOnClickListener(new ClickHandler2(p, context, profileId, 2));
                        return;
                    }
                    return;
                }
                // The add slot shows the add icon instead of an avatar and sets no action-button
                // listeners, so the button stays hidden and unfocusable from the reset.
                addIcon.setVisibility(0);
                avatar.setVisibility(4);
                String addLabel;
                // The full add-profile label is used only when the context is the Profile
                // activity; any other context gets the short "Add".
                Profile profile = context instanceof Profile ? (Profile) context : null;
                if (profile != null) {
                    String language = AppConfig.language;
                    // The app's configured language takes priority, and a blank value falls back
                    // to the device locale. Any language starting with "fr" gets the French label.
                    if (StringUtils.isBlank(language)) {
                        language = Locale.getDefault().getLanguage();
                    }
                    Checks.checkNotNull(language);
                    Locale locale = Locale.ROOT;
                    addLabel = StringOps.startsWith(StringUtils2.lowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false)
                            ? "Ajouter un profil" : "Add a profile";
                } else {
                    addLabel = "Add";
                }
                nameView.setText(addLabel);
                card.setOnFocusChangeListener(new FocusChangeHandler4(cardState, card, context, 7));
                card.setOnKeyListener(new AvatarKeyListener(this, cardState));
                card.setOnClickListener(new ActionClickListener3(13, context));
                return;
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so the holder type depends only on kind.
        switch (this.kind) {
            case 0:
                View menuView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu_navigation, viewGroup, false);
                // Menu rows start out unfocusable; onBindViewHolder later sets their focusability
                // from the activity's flag.
                menuView.setFocusable(false);
                menuView.setFocusableInTouchMode(false);
                menuView.setClickable(true);
                return new MenuViewHolder(menuView);
            case 1:
                View notificationView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
                Checks.checkNotNullValue("inflate(...)", notificationView);
                return new NotificationRow(notificationView);
            default:
                View profileView = StringUtils2.inflate(viewGroup, R.layout.item_profile, viewGroup, false);
                Checks.checkNotNull(profileView);
                CardState cardState = new CardState(profileView);
                View view = cardState.avatar;
                Checks.checkNotNullParam("view", view);
                // The avatar is clipped to an outline built with a 19dp radius converted to
                // pixels; e.g. a density of 2.0 gives 38 px.
                float radius = 19.0F * view.getResources().getDisplayMetrics().density;
                view.setOutlineProvider(new OutlineProvider(0, radius));
                view.setClipToOutline(true);
                return cardState;
        }
    }
}
