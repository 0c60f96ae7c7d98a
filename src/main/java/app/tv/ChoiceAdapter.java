package app.tv;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The rows of a dialog's choice list; ids are the row positions. */
public final class ChoiceAdapter extends ArrayAdapter {
    public ChoiceAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items != null ? items : new CharSequence[0]);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
