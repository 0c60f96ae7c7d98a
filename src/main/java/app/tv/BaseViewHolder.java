package app.tv;

import android.view.View;

/**
 * Second local name of RecyclerView.ViewHolder, used by RecyclerAdapter subclasses. It extends
 * ViewHolderBase so holders of either name fit wherever a ViewHolderBase is expected.
 */
public abstract class BaseViewHolder extends ViewHolderBase {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
