package b;

import android.content.Context;

// Glide's Transformation under its short name: a transforms a resource to the given size.
public interface ax1 {
    og1 a(Context context, og1 resource, int outWidth, int outHeight);
}
