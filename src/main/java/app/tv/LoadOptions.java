package app.tv;

import com.bumptech.glide.load.Options;

// Glide Options read through LoadOption; an unset option gives its default.
public final class LoadOptions {
    public final Options options;

    public LoadOptions(Options options) {
        this.options = options;
    }

    public Object get(LoadOption option) {
        return options.get(option.option);
    }
}
