package app.tv;

import java.io.IOException;

/**
 * Two calls: canDecode reports support and load produces a DecodedResource; both may throw.
 */
public interface ResourceLoader2 {
    DecodedResource load(Object model, int width, int height, LoadOptions options) throws Exception;

    boolean canDecode(Object model, LoadOptions options) throws IOException;
}
