/*
 * Span-size rule for an on-screen keyboard grid that returns a span of 1 or 2 per key. The key
 * label at each position comes from the keyboardAdapter of one of three search activities, chosen
 * by type: 0 for SearchActivity, 1 for SearchTimeshiftActivity, and any other value for
 * SearchseriesActivity.
 */
package app.tv;

import com.bridatia.tv.myandroidtv.SearchActivity;
import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity;
import com.bridatia.tv.myandroidtv.SearchseriesActivity;

public final class KeyboardSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
	public final BaseActivity activity;
	/**
	 * Must match the activity's class, otherwise getSpanSize throws ClassCastException on the
	 * cast.
	 */
	public final int type;

	public KeyboardSpanSizeLookup(BaseActivity baseActivity, int i) {
		super();
		this.type = i;
		this.activity = baseActivity;
	}

	/** SearchTimeshiftActivity's form: its keyboard is type 1. */
	public KeyboardSpanSizeLookup(BaseActivity baseActivity) {
		this(baseActivity, 1);
	}

	// CLEAR, SPACE and DELETE keys span two columns
	@Override
	public final int getSpanSize(int position) {
		switch (this.type) {
			case 0: {
				BaseActivity baseActivity = this.activity;
				ItemAdapter adapter = ((SearchActivity) baseActivity).keyboardAdapter;
				// An unset keyboardAdapter throws the uninitialized-property exception instead of
				// returning a default span.
				if (adapter == null) {
					Intrinsics.throwUninitializedPropertyAccessException("keyboardAdapter");
					throw null;
				}
				String str = (String) adapter.items.get(position);
				// The hash only narrows the label to one candidate and equals confirms it, so
				// another label with a colliding hash still gets span 1. Items are cast to String,
				// so the adapter must hold strings.
				int iHashCode = str.hashCode();
				return (iHashCode != 64208429
						? iHashCode != 79100134 ? iHashCode == 2012838315 && str.equals("DELETE") : str.equals("SPACE")
						: str.equals("CLEAR")) ? 2 : 1;
			}
			case 1: {
				BaseActivity baseActivity2 = this.activity;
				ItemAdapter adapter2 = ((SearchTimeshiftActivity) baseActivity2).keyboardAdapter;
				if (adapter2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("keyboardAdapter");
					throw null;
				}
				String str2 = (String) adapter2.items.get(position);
				int iHashCode2 = str2.hashCode();
				return (iHashCode2 != 64208429
						? iHashCode2 != 79100134 ? iHashCode2 == 2012838315 && str2.equals("DELETE") : str2.equals("SPACE")
						: str2.equals("CLEAR")) ? 2 : 1;
			}
			default: {
				BaseActivity baseActivity3 = this.activity;
				ItemAdapter adapter3 = ((SearchseriesActivity) baseActivity3).keyboardAdapter;
				if (adapter3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("keyboardAdapter");
					throw null;
				}
				String str3 = (String) adapter3.items.get(position);
				int iHashCode3 = str3.hashCode();
				return (iHashCode3 != 64208429
						? iHashCode3 != 79100134 ? iHashCode3 == 2012838315 && str3.equals("DELETE") : str3.equals("SPACE")
						: str3.equals("CLEAR")) ? 2 : 1;
			}
		}
	}
}
