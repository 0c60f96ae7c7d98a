/*
 * Finds an episode row's poster, title, meta and plot views once, each by its tag string, so
 * binding only has to fill them in.
 */
package app.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One episode row of ContentListAdapter (type 0): poster, title, meta and plot, found by the tags set when the row is built. */
public final class EpisodeViewHolder extends BaseViewHolder {
    public final ImageView posterView;
    public final TextView titleView;
    public final TextView metaView;
    public final TextView descView;

    public EpisodeViewHolder(LinearLayout itemView) {
        super(itemView);
        // findViewWithTag searches itemView and all its descendants and compares tags with equals,
        // so each string here must match the tag on the row's child exactly.
        View poster = itemView.findViewWithTag("imgEpisode");
        Checks.checkNotNullValue("findViewWithTag(...)", poster);
        // Each cast assumes the tagged view's type: an ImageView here and TextViews below.
        posterView = (ImageView) poster;
        View title = itemView.findViewWithTag("txtEpTitle");
        Checks.checkNotNullValue("findViewWithTag(...)", title);
        titleView = (TextView) title;
        View meta = itemView.findViewWithTag("txtEpMeta");
        Checks.checkNotNullValue("findViewWithTag(...)", meta);
        metaView = (TextView) meta;
        View desc = itemView.findViewWithTag("txtEpDesc");
        Checks.checkNotNullValue("findViewWithTag(...)", desc);
        descView = (TextView) desc;
    }
}
