/*
 * Focus task posted for SearchseriesActivity. Id 0 moves focus to the keyboard list view, and any
 * other id asks the activity to focus its grid.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.SearchseriesActivity;

public final /* synthetic */ class SearchseriesRunnable implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ SearchseriesActivity f$0;

    public /* synthetic */ SearchseriesRunnable(SearchseriesActivity searchseriesActivity, int classId) {
        this.$r8$classId = classId;
        this.f$0 = searchseriesActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.$r8$classId;
        SearchseriesActivity searchseriesActivity = this.f$0;
        switch (i) {
            case 0:
                View view = searchseriesActivity.keyboardList;
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    // An unset keyboard list is reported under the name rvKeyboard. The following
                    // throw null ends the branch even if that call returns.
                    Checks.throwUninitialized("rvKeyboard");
                    throw null;
                }
            default:
                int zero = SearchseriesActivity.zeroValue;
                // Focus handling is left entirely to the activity's requestGridFocus.
                searchseriesActivity.requestGridFocus();
                return;
        }
    }
}
