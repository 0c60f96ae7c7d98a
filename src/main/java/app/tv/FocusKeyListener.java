/*
 * One D-pad key listener whose behaviour is picked by kind. Kind 0 serves a single view with an
 * ActionCallback. Kind 1 serves a vertical list of rows in an EPlayer, and any other kind serves
 * the same kind of list in an ESPlayer. Only key-down events are handled, using Android's key
 * codes 19 to 22 (up, down, left, right). In the two list modes, the flag decides which column
 * this list is: left jumps to the audio rows when the flag is false, and right jumps to the
 * subtitle rows when it is true.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;

public final class FocusKeyListener implements View.OnKeyListener {

    public final int kind;
    public final View view;
    public final boolean enabled;
    public final Object target;

    /**
     * The target must match the kind: an ActionCallback for 0, an EPlayer for 1, and an ESPlayer
     * otherwise. A mismatch throws ClassCastException on the first key.
     */
    public FocusKeyListener(View view, boolean z, Object obj, int i) {
        this.kind = i;
        this.view = view;
        this.enabled = z;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent event) {
        int i2 = this.kind;
        Object obj = this.target;
        boolean z = this.enabled;
        View view2 = this.view;
        switch (i2) {
            case 0:
                ActionCallback actionCallback = (ActionCallback) obj;
                // Only ACTION_DOWN (0) is handled. Key-up events return false and are left to the
                // default handling.
                if (event.getAction() == 0) {
                    // DPAD_DOWN always sends focus to the stored view and is consumed, whatever
                    // the flag is.
                    if (i == 20) {
                        view2.requestFocus();
                        return true;
                    }
                    // DPAD_LEFT runs the callback only when the flag is set. Otherwise it falls
                    // through to return false, so normal focus search moves left.
                    if (z && i == 21) {
                        actionCallback.invoke();
                        return true;
                    }
                }
                return false;
            case 1:
                // The view receiving the key is expected to be a direct child of this
                // LinearLayout. Its child index is used as the row number.
                LinearLayout linearLayout = (LinearLayout) view2;
                EPlayer ePlayer = (EPlayer) obj;
                int i3 = EPlayer.initialState;
                if (event.getAction() == 0) {
                    int iIndexOfChild = linearLayout.indexOfChild(view);
                    switch (i) {
                        case 19:
                            // DPAD_UP on the first row is consumed so focus cannot leave the top
                            // of the column. On other rows, break falls through to return false
                            // and the default focus search moves up.
                            if (iIndexOfChild <= 0) {
                                return true;
                            }
                            break;
                        case 20:
                            // DPAD_DOWN on the last row is consumed in the same way. Earlier rows
                            // let the default focus search move down.
                            if (iIndexOfChild >= linearLayout.getChildCount() - 1) {
                                return true;
                            }
                            break;
                        case 21:
                            // The left jump keeps the row when it can. Row 4 with three audio rows
                            // focuses index min(4, 2) = 2. An empty audio container moves nothing.
                            if (!z) {
                                ViewGroup viewGroup2 = ePlayer.audioContainer;
                                if (viewGroup2 == null) {
                                    // These are Kotlin lateinit checks. Reaching this before the
                                    // player has assigned its container throws
                                    // UninitializedPropertyAccessException.
                                    Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                    throw null;
                                }
                                if (viewGroup2.getChildCount() > 0) {
                                    ViewGroup viewGroup3 = ePlayer.audioContainer;
                                    if (viewGroup3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                        throw null;
                                    }
                                    int iMin = Math.min(iIndexOfChild, viewGroup3.getChildCount() - 1);
                                    ViewGroup viewGroup4 = ePlayer.audioContainer;
                                    if (viewGroup4 != null) {
                                        viewGroup4.getChildAt(iMin).requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                        throw null;
                                    }
                                }
                            }
                            // DPAD_LEFT is consumed even when no jump happens, so the default
                            // search never moves focus out to the left.
                            return true;
                        case 22:
                            // The right jump only happens when the flag is true. It targets the
                            // subtitle container and clamps the row the same way, so row 1 with
                            // one subtitle row focuses index 0.
                            if (z) {
                                ViewGroup viewGroup5 = ePlayer.subtitleContainer;
                                if (viewGroup5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                    throw null;
                                }
                                if (viewGroup5.getChildCount() > 0) {
                                    ViewGroup viewGroup6 = ePlayer.subtitleContainer;
                                    if (viewGroup6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                        throw null;
                                    }
                                    int iMin2 = Math.min(iIndexOfChild, viewGroup6.getChildCount() - 1);
                                    ViewGroup viewGroup7 = ePlayer.subtitleContainer;
                                    if (viewGroup7 != null) {
                                        viewGroup7.getChildAt(iMin2).requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                        throw null;
                                    }
                                }
                            }
                            // DPAD_RIGHT is consumed even when nothing was focused. Other keys
                            // leave the switch and return false.
                            return true;
                    }
                }
                return false;
            default:
                // The default mode is the same logic run against ESPlayer's containers. Any kind
                // other than 0 or 1 ends up here, so the target must be an ESPlayer.
                LinearLayout linearLayout2 = (LinearLayout) view2;
                ESPlayer eSPlayer = (ESPlayer) obj;
                int i4 = ESPlayer.ZERO_INDEX;
                if (event.getAction() == 0) {
                    int iIndexOfChild2 = linearLayout2.indexOfChild(view);
                    switch (i) {
                        case 19:
                            if (iIndexOfChild2 <= 0) {
                                return true;
                            }
                            break;
                        case 20:
                            if (iIndexOfChild2 >= linearLayout2.getChildCount() - 1) {
                                return true;
                            }
                            break;
                        case 21:
                            if (!z) {
                                ViewGroup viewGroup8 = eSPlayer.audioContainer;
                                if (viewGroup8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                    throw null;
                                }
                                if (viewGroup8.getChildCount() > 0) {
                                    ViewGroup viewGroup9 = eSPlayer.audioContainer;
                                    if (viewGroup9 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                        throw null;
                                    }
                                    int iMin3 = Math.min(iIndexOfChild2, viewGroup9.getChildCount() - 1);
                                    ViewGroup viewGroup10 = eSPlayer.audioContainer;
                                    if (viewGroup10 != null) {
                                        viewGroup10.getChildAt(iMin3).requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("audioContainer");
                                        throw null;
                                    }
                                }
                            }
                            return true;
                        case 22:
                            if (z) {
                                ViewGroup viewGroup11 = eSPlayer.subtitleContainer;
                                if (viewGroup11 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                    throw null;
                                }
                                if (viewGroup11.getChildCount() > 0) {
                                    ViewGroup viewGroup12 = eSPlayer.subtitleContainer;
                                    if (viewGroup12 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                        throw null;
                                    }
                                    int iMin4 = Math.min(iIndexOfChild2, viewGroup12.getChildCount() - 1);
                                    ViewGroup viewGroup13 = eSPlayer.subtitleContainer;
                                    if (viewGroup13 != null) {
                                        viewGroup13.getChildAt(iMin4).requestFocus();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("subtitleContainer");
                                        throw null;
                                    }
                                }
                            }
                            return true;
                    }
                }
                return false;
        }
    }
}
