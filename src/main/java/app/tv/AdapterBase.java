package app.tv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter under the app's local name. The two abstract methods are declared again
 * with VH bounded by ViewHolderBase, so raw subclasses override them with ViewHolderBase holders.
 */
public abstract class AdapterBase<VH extends ViewHolderBase> extends RecyclerView.Adapter<VH> {

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    /** Redraws every row (notifyDataSetChanged). */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    /** Rebinds count rows starting at position (notifyItemRangeChanged). */
    public final void preload(int position, int count) {
        notifyItemRangeChanged(position, count);
    }
}
