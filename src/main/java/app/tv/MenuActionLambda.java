/*
 * Runs one SeriesFragment callback, chosen by caseIndex. The callbacks supply the selected
 * category index, move focus between the categories pane and the content list, hand focus back to
 * the host MenuActivity's "series" item, and build the category and content adapters. Cases 8 and
 * default wire new instances of this class into those adapters, so one fragment drives all of
 * them.
 */
package app.tv;

import kotlin.Unit;

import android.view.View;

import com.bridatia.tv.myandroidtv.MenuActivity;

public final class MenuActionLambda implements Callback {
    /**
     * Fixed at construction. Values 0 to 8 have their own branches, and any other value builds the
     * ContentAdapter.
     */
    public final int caseIndex;
    public final SeriesFragment owner;

    public MenuActionLambda(SeriesFragment seriesFragment, int i) {
        this.caseIndex = i;
        this.owner = seriesFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // Reads the field on every call, so the adapter always sees the current selection.
                return this.owner.selectedCategoryIndex;
            case 1:
                SeriesFragment seriesFragment = this.owner;
                // Case 1 makes the content focusable and hides the categories pane before posting,
                // so the focus request runs after the visibility change; it throws if rvContent
                // was never set.
                seriesFragment.setContentFocusable(true);
                seriesFragment.setCategoriesPaneVisible(false, false);
                View view = seriesFragment.contentList;
                if (view != null) {
                    view.post(new CategoryFocusRunnable(seriesFragment, 2));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvContent");
                throw null;
            case 2:
                BaseFragment fragment = this.owner;
                // Cases 2 and 5 are identical. They act only when the host is a MenuActivity: it
                // re-enables menu focus and then focuses the "series" item. Any other host leaves
                // both steps skipped.
                BaseActivity host = fragment.getHostActivity();
                if (!(host instanceof MenuActivity)) {
                    host = null;
                }
                MenuActivity menuActivity = (MenuActivity) host;
                if (menuActivity != null) {
                    menuActivity.enableMenuFocus();
                }
                BaseActivity host2 = fragment.getHostActivity();
                if (!(host2 instanceof MenuActivity)) {
                    host2 = null;
                }
                MenuActivity menuActivity2 = (MenuActivity) host2;
                if (menuActivity2 != null) {
                    menuActivity2.focusMenuItem("series");
                }
                return Unit.INSTANCE;
            case 3:
                SeriesFragment seriesFragment2 = this.owner;
                // The reverse of case 1: the content stops taking focus, the categories pane is
                // shown, and focus is posted to rvCategories.
                seriesFragment2.setContentFocusable(false);
                seriesFragment2.setCategoriesPaneVisible(true, true);
                View view2 = seriesFragment2.categoriesList;
                if (view2 != null) {
                    view2.post(new CategoryFocusRunnable(seriesFragment2, 6));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rvCategories");
                throw null;
            case 4:
                this.owner.scrollToSelectedCategory();
                return Unit.INSTANCE;
            case 5:
                BaseFragment fragment2 = this.owner;
                BaseActivity host3 = fragment2.getHostActivity();
                if (!(host3 instanceof MenuActivity)) {
                    host3 = null;
                }
                MenuActivity menuActivity3 = (MenuActivity) host3;
                if (menuActivity3 != null) {
                    menuActivity3.enableMenuFocus();
                }
                BaseActivity host4 = fragment2.getHostActivity();
                if (!(host4 instanceof MenuActivity)) {
                    host4 = null;
                }
                MenuActivity menuActivity4 = (MenuActivity) host4;
                if (menuActivity4 != null) {
                    menuActivity4.focusMenuItem("series");
                }
                return Unit.INSTANCE;
            case 6:
                this.owner.fallbackFocus();
                return Unit.INSTANCE;
            case 7:
                SeriesFragment seriesFragment3 = this.owner;
                LanguageTabs pendingRequest = seriesFragment3.pendingRequest;
                // Falls back when there is no pending request or it declines focus; returns TRUE
                // to report the event handled either way.
                if (!(pendingRequest != null && pendingRequest.requestSelectedFocus())) {
                    seriesFragment3.fallbackFocus();
                }
                return Boolean.TRUE;
            case 8:
                SeriesFragment seriesFragment4 = this.owner;
                // The category adapter receives the names plus new callbacks for cases 0, 1 and 2
                // on this same fragment.
                return new CategoryAdapter2(seriesFragment4.categoryNames, new MenuActionLambda(seriesFragment4, 0), new SwitchFunction(7), new ListenerFunction(seriesFragment4, 1), new MenuActionLambda(seriesFragment4, 1), new MenuActionLambda(seriesFragment4, 2));
            default:
                SeriesFragment seriesFragment5 = this.owner;
                // The content adapter gets two selection handlers and case 3, which opens the
                // categories pane.
                return new ContentAdapter(new ItemSelectionHandler(seriesFragment5, 0), new ItemSelectionHandler(seriesFragment5, 1), new MenuActionLambda(seriesFragment5, 3));
        }
    }
}
