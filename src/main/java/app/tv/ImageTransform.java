package app.tv;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Glide's CenterCrop under the app's local name; paired with ImageKeySignature for rounded posters. */
public final class ImageTransform extends CenterCrop {
}
