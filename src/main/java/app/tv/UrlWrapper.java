package app.tv;

import com.bumptech.glide.load.model.GlideUrl;

// Glide's GlideUrl under the local name.
public class UrlWrapper extends GlideUrl {
    public UrlWrapper(String url) {
        super(url);
    }
}
