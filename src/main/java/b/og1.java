package b;

import com.bumptech.glide.load.engine.Resource;

// Glide's Resource under its short name: hands on to the real resource.
public final class og1 {
    public final Resource<?> resource;

    public og1(Resource<?> resource) {
        this.resource = resource;
    }

    public Object get() {
        return resource.get();
    }

    public int getSize() {
        return resource.getSize();
    }

    public void recycle() {
        resource.recycle();
    }
}
