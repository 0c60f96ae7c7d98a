package app.tv;

import com.bumptech.glide.load.Options;

import java.io.File;

/** Glide's resource encoder as the image cache calls it: writes a loaded resource to a cache file under the request's options. */
public interface ResourceEncoder {
    boolean encode(Object data, File file, Options options);

    int getEncodeStrategy(Options options);
}
