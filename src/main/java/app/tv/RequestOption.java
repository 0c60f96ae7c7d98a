package app.tv;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.gif.GifOptions;

/**
 * The Glide boolean option poster loads turn on (PosterLoader's option, ImageLoader's flag): GIF
 * posters are decoded as still images.
 */
public final class RequestOption {
    public static final Option<Boolean> option = GifOptions.DISABLE_ANIMATION;
    public static final Option<Boolean> flag = GifOptions.DISABLE_ANIMATION;
}
