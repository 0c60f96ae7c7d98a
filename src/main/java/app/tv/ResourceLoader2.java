/*
 * Decoder contract: canDecode tests a model against options, and load decodes it into a Resource
 * of the given size.
 */
package app.tv;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceLoader2 {
    Resource load(Object model, int width, int height, Options options) throws Exception;

    boolean canDecode(Object model, Options options) throws IOException;
}
