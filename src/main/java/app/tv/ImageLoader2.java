package app.tv;

import android.content.Context;
import android.media.AudioManager;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts Glide image loads (with(context).load(url) gives an ImageRequest), plus the small static
 * helpers the app reaches through this name: null-safe comparisons, comparators from selectors,
 * list and set builders, and the shared AudioManager.
 */
public final class ImageLoader2 {
    /** AudioManager kept by the player set-up code. */
    public static AudioManager audioManager;

    public final RequestManager requestManager;

    public ImageLoader2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Image loads bound to the context's lifecycle (Glide.with). */
    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(Glide.with(context));
    }

    /** Image loads bound to the fragment's lifecycle (Glide.with). */
    public static ImageLoader2 with(Fragment fragment) {
        return new ImageLoader2(Glide.with(fragment));
    }

    /** Same as with. */
    public static ImageLoader2 f0(Context context) {
        return with(context);
    }

    /** A request for the image at url (or any Glide model). */
    public ImageRequest load(Object model) {
        return new ImageRequest(requestManager, requestManager.load(model));
    }

    /** Same as load. */
    public ImageRequest o(Object model) {
        return load(model);
    }

    /** Cancels any load into the target and frees its resources (RequestManager.clear). */
    public void m(com.bumptech.glide.request.target.Target<?> target) {
        requestManager.clear(target);
    }

    /** The system AudioManager of the context. */
    public static AudioManager audioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Orders a and b with null first (Kotlin's compareValues). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** Same as compareValues. */
    @SuppressWarnings("rawtypes")
    public static int compare(Comparable a, Comparable b) {
        return compareValues(a, b);
    }

    /** Compares by each selector's result in turn; the first difference decides. */
    @SuppressWarnings("rawtypes")
    public static Comparator compareBy(final Action... selectors) {
        return (a, b) -> {
            for (Action selector : selectors) {
                int result = compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        };
    }

    /** A list of the given elements. */
    public static List listOf(Object[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    /** A set of the given elements, in their order. */
    public static Set toSet(Object[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
