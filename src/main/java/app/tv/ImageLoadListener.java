/*
 * Handles onImageReady and onCleared calls for one of several screens, using kind to decide what
 * target holds and what to do with it. For kind 0, target is a String key: onCleared removes it
 * from ImageLoader.pendingKeys and onImageReady records it in ImageLoader.cache. For kinds 1 to 5
 * and any other value, target is a screen (Home, MovieInfoActivity, MovieFragment,
 * SeasonsActivity, SerieInfoActivity, then SeriesFragment), and the two callbacks swap between a
 * logo view and a plain title. onImageReady shows the logo and hides the title, while onCleared
 * calls the screen's own method to hide the logo or show the title.
 */
package app.tv;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bridatia.tv.myandroidtv.Home;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.SeasonsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

public final class ImageLoadListener {
    /**
     * Selects both the cast applied to target and the branch taken; a target of the wrong type for
     * its kind throws ClassCastException on the first callback.
     */
    public final int kind;
    /**
     * Declared as Object so one listener class can carry either a cache key or any of the screens;
     * it is final and never replaced after construction.
     */
    public final Object target;

    public ImageLoadListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onCleared(ImageTarget imageTarget) {
        // The argument is only null-checked; no branch reads it, so the outcome depends on kind
        // and target alone.
        Intrinsics.checkNotNullParameter(imageTarget, "target");
        switch (this.kind) {
            case 0:
                // Drops the key from the pending set; nothing is added to the cache on this path.
                ImageLoader.pendingKeys.remove((String) this.target);
                return;
            case 1:
                Home home = (Home) this.target;
                home.hideTitleLogo();
                return;
            case 2:
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.target;
                int movieInitialPosition = MovieInfoActivity.initialPosition;
                movieInfoActivity.hideLogo();
                return;
            case 3:
                ((MovieFragment) this.target).hideTitleLogo();
                return;
            case 4:
                SeasonsActivity seasonsActivity = (SeasonsActivity) this.target;
                // Kinds 4 and 5 call showTitleInsteadOfLogo, while kinds 1, 2, 3 and the default
                // call a hide-logo method, so the exact fallback is defined by each screen.
                seasonsActivity.showTitleInsteadOfLogo();
                return;
            case 5:
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.target;
                int serieDefaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                serieInfoActivity.showTitleInsteadOfLogo();
                return;
            default:
                ((SeriesFragment) this.target).hideTitleLogo();
                return;
        }
    }

    /**
     * resource is never read; each branch first null-checks model and passes dataSource to
     * MessageUtils.checkParameter before acting.
     */
    public final void onImageReady(int dataSource, Object resource, Object model) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                // Records the key as loaded with Boolean.TRUE; this path does not remove the key
                // from pendingKeys.
                ImageLoader.cache.put((String) this.target, Boolean.TRUE);
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                Home home = (Home) this.target;
                // The logo is read straight from the screen's field; a null value means the
                // property was never initialized, and throwUninitializedPropertyAccessException
                // reports it under the name imgTitleLogo.
                View titleLogo = home.titleLogoImage;
                if (titleLogo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgTitleLogo");
                    throw null;
                }
                // The logo is made visible before the title is checked, so if the title field is
                // null the logo stays visible when the exception is thrown.
                titleLogo.setVisibility(View.VISIBLE);
                View headerTitle = home.headerTitle;
                if (headerTitle != null) {
                    // GONE rather than INVISIBLE, so the title gives up its layout space and the
                    // logo takes its place.
                    headerTitle.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtHeaderTitle");
                    throw null;
                }
            }
            case 2: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.target;
                // Activity screens (kinds 2, 4 and 5) report missing views as imgLogo and
                // txtTitle, while Home and the fragments use imgTitleLogo and txtHeaderTitle; the
                // visibility swap is otherwise identical in every screen branch.
                View logo = movieInfoActivity.logoImage;
                if (logo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgLogo");
                    throw null;
                }
                logo.setVisibility(View.VISIBLE);
                View title = movieInfoActivity.titleText;
                if (title != null) {
                    title.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
                    throw null;
                }
            }
            case 3: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                MovieFragment movieFragment = (MovieFragment) this.target;
                View titleLogo = movieFragment.titleLogo;
                if (titleLogo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgTitleLogo");
                    throw null;
                }
                titleLogo.setVisibility(View.VISIBLE);
                View headerTitle = movieFragment.headerTitle;
                if (headerTitle != null) {
                    headerTitle.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtHeaderTitle");
                    throw null;
                }
            }
            case 4: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                SeasonsActivity seasonsActivity = (SeasonsActivity) this.target;
                View logo = seasonsActivity.logoImage;
                if (logo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgLogo");
                    throw null;
                }
                logo.setVisibility(View.VISIBLE);
                View title = seasonsActivity.titleText;
                if (title != null) {
                    title.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
                    throw null;
                }
            }
            case 5: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                SerieInfoActivity serieInfoActivity = (SerieInfoActivity) this.target;
                View logo = serieInfoActivity.logoImage;
                if (logo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgLogo");
                    throw null;
                }
                logo.setVisibility(View.VISIBLE);
                View title = serieInfoActivity.titleText;
                if (title != null) {
                    title.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
                    throw null;
                }
            }
            // Same swap for SeriesFragment, reached for any kind outside 0 to 5.
            default: {
                Intrinsics.checkNotNullParameter(model, "model");
                MessageUtils.checkParameter(dataSource, "dataSource");
                SeriesFragment seriesFragment = (SeriesFragment) this.target;
                View titleLogo = seriesFragment.titleLogo;
                if (titleLogo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgTitleLogo");
                    throw null;
                }
                titleLogo.setVisibility(View.VISIBLE);
                View headerTitle = seriesFragment.headerTitle;
                if (headerTitle != null) {
                    headerTitle.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("txtHeaderTitle");
                    throw null;
                }
            }
        }
    }
}
