/*
 * Orders accessibility nodes by their bounds in parent: top ascending, then left, then bottom
 * ascending, then right. Left and right are ascending unless reverse flips them, and identical
 * bounds compare as 0.
 */
package app.tv;

import android.graphics.Rect;

import java.util.Comparator;

public final class SpatialComparator implements Comparator {
    /**
     * Scratch rects are reused on every compare, so one instance must not sort on two threads at
     * once.
     */
    public final Rect firstRect = new Rect();
    public final Rect secondRect = new Rect();
    public final boolean reverse;
    public final Factory policy;

    public SpatialComparator(boolean reverse, Factory policy) {
        this.reverse = reverse;
        this.policy = policy;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // fails fast when no policy was given
        this.policy.getClass();
        androidx.core.view.accessibility.AccessibilityNodeInfoCompat item = (androidx.core.view.accessibility.AccessibilityNodeInfoCompat) obj;
        Rect rect = this.firstRect;
        item.getBoundsInParent(rect);
        androidx.core.view.accessibility.AccessibilityNodeInfoCompat item2 = (androidx.core.view.accessibility.AccessibilityNodeInfoCompat) obj2;
        Rect rect2 = this.secondRect;
        item2.getBoundsInParent(rect2);
        if (rect.top < rect2.top) {
            return -1;
        }
        if (rect.top <= rect2.top) {
            // With equal tops, for example lefts of 0 and 50, the unreversed case gives -1, so the
            // left node comes first; the reversed case falls through to 1 and puts it after.
            if (rect.left < rect2.left) {
                if (!this.reverse) {
                    return -1;
                }
            } else if (rect.left <= rect2.left) {
                if (rect.bottom < rect2.bottom) {
                    return -1;
                }
                // A larger bottom falls through to 1; with equal bottoms, the right edge decides,
                // again flipped by reverse.
                if (rect.bottom <= rect2.bottom) {
                    if (rect.right < rect2.right) {
                        if (!this.reverse) {
                            return -1;
                        }
                    } else if (rect.right <= rect2.right) {
                        return 0;
                    } else {
                        if (this.reverse) {
                            return -1;
                        }
                    }
                }
            } else if (this.reverse) {
                return -1;
            }
            return 1;
        }
        return 1;
    }
}
