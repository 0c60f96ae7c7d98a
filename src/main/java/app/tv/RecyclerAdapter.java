package app.tv;

import android.view.ViewGroup;

/**
 * Second local name of RecyclerView.Adapter, for adapters whose holders are BaseViewHolders. It
 * extends AdapterBase so these adapters fit wherever an AdapterBase is expected.
 */
public abstract class RecyclerAdapter<VH extends BaseViewHolder> extends AdapterBase<VH> {

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
    }
}
