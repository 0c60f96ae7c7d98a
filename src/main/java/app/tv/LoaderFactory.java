/*
 * Model loader whose type code picks both the data class and the fetcher. Type 0 reads ByteBuffer
 * models through BufferHasher, type 1 wraps any model in ObjectFetcher, and every other value
 * expects a ParcelFileDescriptor and wraps it in Glide's ParcelFileDescriptorRewinder.
 */
package app.tv;

import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

public final class LoaderFactory implements ModelLoader {
    public final int type;

    public LoaderFactory(int type) {
        this.type = type;
    }

    @Override
    public final Class getDataClass() {
        switch (this.type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final ResultSource buildLoader(Object model) {
        switch (this.type) {
            case 0:
                // Type 0 casts the model, so any other model type throws ClassCastException here.
                ByteBuffer buf = (ByteBuffer) model;
                return new BufferHasher(0, buf);
            case 1:
                return new ObjectFetcher(model);
            default:
                ParcelFileDescriptor pfd = (ParcelFileDescriptor) model;
                return new RewinderSource(new com.bumptech.glide.load.data.ParcelFileDescriptorRewinder(pfd));
        }
    }

}
