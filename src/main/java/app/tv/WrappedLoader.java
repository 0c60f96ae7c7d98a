/*
 * Puts one of three loaders behind a single ResourceLoader2, chosen by switching_field, with
 * delegate and extra holding the objects that mode casts them to. Mode 0 passes the request to
 * another ResourceLoader2 and wraps a non-null result together with Resources. Mode 1 loads a Uri
 * through a ResourceLoader3, takes the Drawable from the returned DrawableFuture and wraps it with
 * a BitmapCache at the requested size. Any other mode decodes an InputStream with a Decoder.
 * canDecode follows the same modes, and every failure in load is rethrown unchanged.
 */
package app.tv;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class WrappedLoader implements ResourceLoader2 {
    public final int switching_field;
    /**
     * Cast per mode to ResourceLoader2, ResourceLoader3 or Decoder; a mismatched object makes load
     * throw ClassCastException.
     */
    public final Object delegate;
    /**
     * Cast per mode to Resources, BitmapCache or ByteArrayCache.
     */
    public final Object extra;

    public WrappedLoader(int type, Object delegate, Object extra) {
        this.switching_field = type;
        this.delegate = delegate;
        this.extra = extra;
    }

    @Override
    public final LoadedResource load(Object source, int width, int height, LoadOptions options) throws Exception {
        try {
            switch (this.switching_field) {
                case 0:
                    {
                        LoadedResource originalResource = ((ResourceLoader2) this.delegate).load(source, width, height, options);
                        Resources availableResources = (Resources) this.extra;
                        // A null result from the delegate passes through as null instead of being
                        // wrapped.
                        return originalResource == null ? null : new ResourceWrapper(availableResources, originalResource);
                    }
                case 1:
                    {
                        Uri imageUri = (Uri) source;
                        LoadedResource decodedBitmapReference = ((ResourceLoader3) this.delegate).load(imageUri, options);
                        ResourceWrapper wrapper;
                        if (decodedBitmapReference == null) {
                            wrapper = null;
                        } else {
                            // A non-null result must be a DrawableFuture holding a Drawable.
                            Drawable bitmapDrawable = (Drawable) ((DrawableFuture) decodedBitmapReference).get();
                            wrapper = CommonHelpers.wrapDrawable((BitmapCache) this.extra, bitmapDrawable, width, height);
                        }
                        return wrapper;
                    }
                default:
                    {
                        InputStream imageInputStream = (InputStream) source;
                        boolean ownsStream;
                        MarkableStream markableStream;
                        // A stream that is already a MarkableStream is used as is and left to its
                        // owner; any other stream is wrapped with the ByteArrayCache, and only
                        // that wrapper has its buffering stopped here.
                        if (imageInputStream instanceof MarkableStream) {
                            markableStream = (MarkableStream) imageInputStream;
                            ownsStream = false;
                        } else {
                            markableStream = new MarkableStream(imageInputStream, (ByteArrayCache) this.extra);
                            ownsStream = true;
                        }
                        ArrayDeque parserPool = ParserState.pool;
                        ParserState pooledState;
                        // The pool is a static deque shared across loaders, so polling is
                        // synchronized; an empty pool yields a fresh ParserState.
                        synchronized (parserPool) {
                            pooledState = (ParserState) parserPool.poll();
                        }
                        ParserState parserSnapshot = pooledState == null ? new ParserState() : pooledState;
                        parserSnapshot.input = markableStream;
                        LimitedInputStream decodeEntry = new LimitedInputStream(parserSnapshot);
                        ExceptionHandler exceptionHandler = new ExceptionHandler(20, markableStream, parserSnapshot);
                        ResourceWrapper wrapper;
                        try {
                            Decoder resourceDecoder = (Decoder) this.delegate;
                            wrapper = resourceDecoder.decode(
                                    new ChildViewRemover(decodeEntry, resourceDecoder.pool, resourceDecoder.callbacks),
                                    width, height, options, exceptionHandler);
                        } catch (Throwable throwable) {
                            // A failure runs the same cleanup as success, then rethrows the
                            // original throwable.
                            parserSnapshot.reset();
                            if (ownsStream) {
                                markableStream.stopBuffering();
                            }
                            throw throwable;
                        }
                        // On success the parser state is reset and an owned stream stops buffering
                        // before the result is returned.
                        parserSnapshot.reset();
                        if (ownsStream) {
                            markableStream.stopBuffering();
                        }
                        return wrapper;
                    }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final boolean canDecode(Object source, LoadOptions options) throws IOException {
        switch (this.switching_field) {
            case 0:
                return ((ResourceLoader2) this.delegate).canDecode(source, options);
            case 1:
                Uri dataUri = (Uri) source;
                // Only android.resource URIs are accepted; a content: or file: URI returns false.
                return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(dataUri.getScheme());
            default:
                // Stream mode accepts every source.
                return true;
        }
    }

    /**
     * Same as mode 0, with the loader as delegate and the resources as extra.
     */
    public WrappedLoader(Resources resources, ResourceLoader2 resourceLoader) {
        this.switching_field = 0;
        this.extra = resources;
        this.delegate = resourceLoader;
    }

    /** Relance une exception quelconque sans la déclarer. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
