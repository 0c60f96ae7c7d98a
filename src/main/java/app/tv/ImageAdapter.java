/*
 * Feeds a list of string-keyed maps to the adapter base and shows one image per row. The viewType
 * fixed at construction decides everything: which holder class onCreateViewHolder builds and which
 * map key onBindViewHolder reads. Both methods switch on the same field, so the holder cast during
 * binding always matches the holder that was created. Every mode inflates the same
 * item_header_image layout and hands the chosen URL string to ImageLoader2, which loads it into
 * the holder's imageView.
 */
package app.tv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.Baydeck.Baytv.R;

import java.util.ArrayList;
import java.util.Map;

public final class ImageAdapter extends AdapterBase<ViewHolderBase> {

    /**
     * Fixed for the life of the adapter: 0 binds cover with a stream_icon fallback, 1 binds
     * stream_icon, and any other value binds cover.
     */
    public final int viewType;
    /**
     * Raw list whose elements must each be a Map, because onBindViewHolder casts every element and
     * reads the cover and stream_icon keys from it.
     */
    public final ArrayList items;

    public ImageAdapter(int viewType) {
        this.viewType = viewType;
        // Every branch creates the same empty list, so viewType has no effect on the starting
        // contents.
        switch (viewType) {
            case 1:
                this.items = new ArrayList();
                break;
            case 2:
                this.items = new ArrayList();
                break;
            default:
                this.items = new ArrayList();
                break;
        }
    }

    @Override // app.tv.AdapterBase
    public final int getItemCount() {
        // Each branch returns the list size, so the count does not depend on viewType.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // app.tv.AdapterBase
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int position) {
        switch (this.viewType) {
            case 0: {
                HeaderCoverViewHolder headerCoverViewHolder = (HeaderCoverViewHolder) viewHolderBase;
                Map map = (Map) this.items.get(position);
                // A cover counts only if it is present, not blank after toString, and not the
                // literal string "null". For {cover: "null", stream_icon: "a.png"} the cover is
                // rejected and "a.png" is used; the icon goes through the same three checks, and
                // if neither is usable the URL is the empty string.
                Object cover = map.get("cover");
                String coverText;
                String imageUrl;
                // Prefer the cover image, fall back to the stream icon
                if (cover != null && (coverText = cover.toString()) != null && !StringUtils.isBlank(coverText) && !Intrinsics.areEqual(map.get("cover"), "null")) {
                    imageUrl = String.valueOf(map.get("cover"));
                } else {
                    Object icon = map.get("stream_icon");
                    if (icon != null) {
                        String iconText = icon.toString();
                        if (iconText != null && !StringUtils.isBlank(iconText) && !Intrinsics.areEqual(map.get("stream_icon"), "null")) {
                            imageUrl = String.valueOf(map.get("stream_icon"));
                        } else {
                            imageUrl = "";
                        }
                    } else {
                        imageUrl = "";
                    }
                }
                View view = headerCoverViewHolder.itemView;
                Context context = view.getContext();
                // checkNotNullExpressionValue throws if getContext returns null, before any load
                // is started.
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ((ImageRequest) ImageLoader2.with (context).load (imageUrl).toRequest()).into(headerCoverViewHolder.imageView);
                return;
            }
            case 1: {
                HeaderIconViewHolder headerIconViewHolder = (HeaderIconViewHolder) viewHolderBase;
                // Unlike mode 0, a blank or literal "null" stream_icon is not filtered here; only
                // a missing key or null value becomes the empty URL.
                Object icon = ((Map) this.items.get(position)).get("stream_icon");
                String iconText = icon != null ? icon.toString() : null;
                String imageUrl = iconText == null ? "" : iconText;
                View view = headerIconViewHolder.itemView;
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ((ImageRequest) ImageLoader2.with (context).load (imageUrl).toRequest()).into(headerIconViewHolder.imageView);
                return;
            }
            default: {
                HeaderImageViewHolder headerImageViewHolder = (HeaderImageViewHolder) viewHolderBase;
                // Any viewType other than 0 and 1 reads only cover, with the same missing-to-empty
                // rule and no fallback to the icon.
                Object cover = ((Map) this.items.get(position)).get("cover");
                String coverText = cover != null ? cover.toString() : null;
                String imageUrl = coverText == null ? "" : coverText;
                View view = headerImageViewHolder.itemView;
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ((ImageRequest) ImageLoader2.with (context).load (imageUrl).toRequest()).into(headerImageViewHolder.imageView);
                return;
            }
        }
    }

    /**
     * The type argument is ignored; the holder class comes from this.viewType, so every row of one
     * adapter gets the same holder.
     */
    @Override // app.tv.AdapterBase
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            case 0: {
                View view = StringUtils2.inflate(viewGroup, R.layout.item_header_image, viewGroup, false);
                // checkNotNull throws if inflation returned null, so a null view never reaches a
                // holder constructor.
                Intrinsics.checkNotNull(view);
                return new HeaderCoverViewHolder(view);
            }
            case 1: {
                View view = StringUtils2.inflate(viewGroup, R.layout.item_header_image, viewGroup, false);
                Intrinsics.checkNotNull(view);
                return new HeaderIconViewHolder(view);
            }
            default: {
                View view = StringUtils2.inflate(viewGroup, R.layout.item_header_image, viewGroup, false);
                Intrinsics.checkNotNull(view);
                return new HeaderImageViewHolder(view);
            }
        }
    }
}
