/*
 * Runs one of four Home actions chosen by kind. Kind 0 makes a new MovieSectionAdapter wired to
 * two HomeItemCallback instances on the same Home. Kind 1 resets the preview and kind 2 posts a
 * sections update. Any other kind rebuilds the section list in place.
 */
package app.tv;

import android.view.View;

import com.bridatia.tv.myandroidtv.Home;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class HomeAction implements Function0
{
    public final int kind;
    public final Home home;

    public HomeAction(final Home home, final int kind) {
        this.kind = kind;
        this.home = home;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final Home home = this.home;
                return new MovieSectionAdapter(new HomeItemCallback(home, 0), new HomeItemCallback(home, 1));
            }
            default: {
                final Home home2 = this.home;
                // Nothing is rebuilt until the catalog exists and reports ready.
                if (home2.catalog != null && home2.isCatalogReady()) {
                    final View rvSections = home2.sectionsList;
                    if (rvSections == null) {
                        // A missing section list throws UninitializedPropertyAccessException
                        // naming rvSections.
                        Intrinsics.throwUninitializedPropertyAccessException("rvSections");
                        throw null;
                    }
                    // Focus is read before the data changes, and the sections update is posted
                    // afterwards only if the list held focus.
                    final boolean hasFocus = rvSections.hasFocus();
                    final MovieSectionAdapter movieSectionAdapter = (MovieSectionAdapter)home2.sectionsAdapter.getValue();
                    final ArrayList buildSections = home2.buildSections();
                    // The adapter's list is emptied and refilled in place, then one full refresh
                    // is notified.
                    movieSectionAdapter.sections.clear();
                    movieSectionAdapter.sections.addAll(buildSections);
                    movieSectionAdapter.notifyDataSetChanged();
                    if (hasFocus) {
                        home2.postSectionsUpdate();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.home.resetPreview();
                return Unit.INSTANCE;
            }
            case 2: {
                this.home.postSectionsUpdate();
                return Unit.INSTANCE;
            }
        }
    }
}
