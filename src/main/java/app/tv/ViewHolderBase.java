package app.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.ViewHolder under the app's local name; the base of the app's row holders. */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    /** Adapter position of this row, or -1 (RecyclerView.NO_POSITION) while it has none. */
    public final int getItemPosition() {
        return getBindingAdapterPosition();
    }
}
