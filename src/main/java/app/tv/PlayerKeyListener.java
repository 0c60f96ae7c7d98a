/*
 * Handles D-pad presses for a view at position index in one of two rows of an ESPlayer. Mode 0
 * treats index as a place in styleContainer; any other mode treats it as a place in sizeContainer.
 * Left and right move focus to the neighbouring child, and the rows join end to end. Right past
 * the last size button reaches the first style button, and left of the first style button reaches
 * the last size button. Up and down are consumed without moving focus.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridatia.tv.myandroidtv.ESPlayer;

public final class PlayerKeyListener implements View.OnKeyListener {

    public final int mode;
    public final int index;
    public final ESPlayer player;

    public PlayerKeyListener(int index, ESPlayer player, int mode) {
        this.mode = mode;
        this.index = index;
        this.player = player;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                int zeroIndex = ESPlayer.ZERO_INDEX;
                boolean handled = true;

                // 0 is KeyEvent.ACTION_DOWN; releases return false, so each press acts once.
                if (event.getAction() != 0) {
                    return false;
                }

                ESPlayer espPlayer = this.player;
                int index = this.index;

                switch (keyCode) {
                    // Returning true consumes vertical presses, so focus cannot leave the row
                    // upward or downward.
                    case 19: // KEYCODE_DPAD_UP
                    case 20: // KEYCODE_DPAD_DOWN
                        return handled;

                    case 21: // KEYCODE_DPAD_LEFT
                        // Example: at style index 2, left focuses style index 1.
                        if (index > 0) {
                            ViewGroup styles = espPlayer.styleContainer;
                            if (styles != null) {
                                styles.getChildAt(index - 1).requestFocus();
                            } else {
                                // An unset container throws through Checks rather than being
                                // skipped, so both containers must be set before keys arrive.
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                        } else {
                            // At the first style button focus crosses to the last size button; if
                            // sizeContainer is empty the press is still consumed with no move.
                            ViewGroup sizes = espPlayer.sizeContainer;
                            if (sizes == null) {
                                Checks.throwUninitializedProperty("sizeContainer");
                                throw null;
                            }
                            if (sizes.getChildCount() > 0) {
                                ViewGroup lastSizes = espPlayer.sizeContainer;
                                if (lastSizes != null) {
                                    lastSizes.getChildAt(lastSizes.getChildCount() - 1).requestFocus();
                                } else {
                                    Checks.throwUninitializedProperty("sizeContainer");
                                    throw null;
                                }
                            }
                        }
                        return handled;

                    case 22: // KEYCODE_DPAD_RIGHT
                        ViewGroup styles2 = espPlayer.styleContainer;
                        if (styles2 == null) {
                            Checks.throwUninitializedProperty("styleContainer");
                            throw null;
                        }
                        int childCount = styles2.getChildCount();
                        // At the last style button, right is consumed with no focus change, so
                        // this end of the chain stops focus.
                        if (index < childCount - 1) {
                            ViewGroup nextStyles = espPlayer.styleContainer;
                            if (nextStyles != null) {
                                nextStyles.getChildAt(index + 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                        }
                        return handled;

                    default:
                        return false;
                }

            // Any mode other than 0 runs the size-row rules.
            default:
                int zeroIndex2 = ESPlayer.ZERO_INDEX;
                boolean handled2 = true;

                if (event.getAction() != 0) {
                    return false;
                }

                ESPlayer espPlayer2 = this.player;
                int index2 = this.index;

                switch (keyCode) {
                    case 19: // KEYCODE_DPAD_UP
                    case 20: // KEYCODE_DPAD_DOWN
                        return handled2;

                    case 21: // KEYCODE_DPAD_LEFT
                        // At the first size button, left is consumed and nothing is focused, so
                        // this end of the chain stops focus.
                        if (index2 > 0) {
                            ViewGroup prevSizes = espPlayer2.sizeContainer;
                            if (prevSizes != null) {
                                prevSizes.getChildAt(index2 - 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("sizeContainer");
                                throw null;
                            }
                        }
                        return handled2;

                    case 22: // KEYCODE_DPAD_RIGHT
                        ViewGroup sizes2 = espPlayer2.sizeContainer;
                        if (sizes2 == null) {
                            Checks.throwUninitializedProperty("sizeContainer");
                            throw null;
                        }
                        // Example: with three size buttons, right from index 1 focuses index 2,
                        // and right from index 2 jumps to style index 0 when styleContainer has
                        // children.
                        if (index2 < sizes2.getChildCount() - 1) {
                            ViewGroup nextSizes = espPlayer2.sizeContainer;
                            if (nextSizes != null) {
                                nextSizes.getChildAt(index2 + 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("sizeContainer");
                                throw null;
                            }
                        } else {
                            ViewGroup styles3 = espPlayer2.styleContainer;
                            if (styles3 == null) {
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                            if (styles3.getChildCount() > 0) {
                                ViewGroup firstStyles = espPlayer2.styleContainer;
                                if (firstStyles != null) {
                                    firstStyles.getChildAt(0).requestFocus();
                                } else {
                                    Checks.throwUninitializedProperty("styleContainer");
                                    throw null;
                                }
                            }
                        }
                        return handled2;

                    default:
                        return false;
                }
        }
    }
}
