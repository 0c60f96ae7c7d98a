package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

/** Holder of one item_profile card: the focusable avatar box, its image or add sign, ring, name and edit button. */
public final class CardState extends ViewHolderBase {
    public final View card;
    public final ImageView avatar;
    public final View addIcon;
    public final View focusRing;
    public final TextView name;
    public final ImageView actionButton;

    public CardState(View itemView) {
        super(itemView);
        this.card = itemView.findViewById(R.id.avatar_container);
        this.avatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
        this.addIcon = itemView.findViewById(R.id.imgAdd);
        this.focusRing = itemView.findViewById(R.id.focusRing);
        this.name = (TextView) itemView.findViewById(R.id.txtName);
        this.actionButton = (ImageView) itemView.findViewById(R.id.btnAction);
    }
}
