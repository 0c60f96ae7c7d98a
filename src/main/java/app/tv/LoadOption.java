package app.tv;

import com.bumptech.glide.load.Option;

// A Glide memory Option with its default value.
public final class LoadOption {
    public final Option<Object> option;

    private LoadOption(Option<Object> option) {
        this.option = option;
    }

    public static LoadOption of(String key, Object defaultValue) {
        return new LoadOption(Option.memory(key, defaultValue));
    }
}
