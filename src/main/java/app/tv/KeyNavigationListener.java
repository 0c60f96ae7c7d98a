/*
 * Moves focus left and right across two rows of EPlayer child views, sizeContainer and
 * styleContainer, as if they formed one horizontal chain with the size children first. Each
 * listener knows its own child index, and mode 0 marks a style child while any other mode marks a
 * size child. Only key events whose action is 0 are handled. Up and down are swallowed so focus
 * cannot leave the row vertically, and all other keys return false so normal handling goes on.
 * Both containers must be set on the player before a key arrives, or the uninitialized-property
 * check throws.
 */
package app.tv;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bridatia.tv.myandroidtv.EPlayer;

public final class KeyNavigationListener implements View.OnKeyListener {
    /**
     * Position of the view this listener is attached to inside its own container. The container is
     * styleContainer in mode 0 and sizeContainer otherwise.
     */
    public final int index;
    public final EPlayer player;
    public final int mode;

    public KeyNavigationListener(int index, EPlayer player, int mode) {
        this.mode = mode;
        this.index = index;
        this.player = player;
    }

    // Key codes: 19/20 are DPAD up/down (consumed), 21/22 are DPAD left/right (move focus)
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                switch (keyCode) {
                    case 19:
                    case 20:
                        return true;
                    case 21: {
                        int current = this.index;
                        // Left from the first style child jumps to the last size child. This is
                        // skipped when sizeContainer has no children, but the key is still
                        // consumed.
                        if (current <= 0) {
                            ViewGroup sizeContainer = this.player.sizeContainer;
                            if (sizeContainer == null) {
                                Checks.throwUninitializedProperty("sizeContainer");
                                // throw null raises a NullPointerException if
                                // throwUninitializedProperty returns, so this path never continues
                                // with a null container.
                                throw null;
                            }
                            if (sizeContainer.getChildCount() > 0) {
                                ViewGroup currentSizeContainer = this.player.sizeContainer;
                                if (currentSizeContainer != null) {
                                    currentSizeContainer.getChildAt(currentSizeContainer.getChildCount() - 1).requestFocus();
                                } else {
                                    Checks.throwUninitializedProperty("sizeContainer");
                                    throw null;
                                }
                            }
                        } else {
                            ViewGroup styleContainer = this.player.styleContainer;
                            if (styleContainer != null) {
                                // Moves to the previous style child. This assumes index is within
                                // styleContainer's child count.
                                styleContainer.getChildAt(current - 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                        }
                        return true;
                    }
                    case 22: {
                        int current = this.index;
                        ViewGroup styleContainer = this.player.styleContainer;
                        if (styleContainer == null) {
                            Checks.throwUninitializedProperty("styleContainer");
                            throw null;
                        }
                        // Right moves to the next style child. On the last one nothing moves, but
                        // returning true still consumes the key, so the style row is the end of
                        // the chain.
                        if (current < styleContainer.getChildCount() - 1) {
                            ViewGroup currentStyleContainer = this.player.styleContainer;
                            if (currentStyleContainer != null) {
                                currentStyleContainer.getChildAt(current + 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                        }
                        return true;
                    }
                    default:
                        return false;
                }
            default:
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                switch (keyCode) {
                    case 19:
                    case 20:
                        return true;
                    case 21: {
                        int current = this.index;
                        // Left from the first size child is consumed without moving, so the chain
                        // starts here.
                        if (current <= 0) {
                            return true;
                        }
                        ViewGroup sizeContainer = this.player.sizeContainer;
                        if (sizeContainer != null) {
                            sizeContainer.getChildAt(current - 1).requestFocus();
                        } else {
                            Checks.throwUninitializedProperty("sizeContainer");
                            throw null;
                        }
                        return true;
                    }
                    case 22: {
                        int current = this.index;
                        ViewGroup sizeContainer = this.player.sizeContainer;
                        if (sizeContainer == null) {
                            Checks.throwUninitializedProperty("sizeContainer");
                            throw null;
                        }
                        // Right moves to the next size child. From the last one, focus crosses to
                        // the first style child if styleContainer has any children. For example,
                        // with 3 size children, index 2 goes to style child 0.
                        if (current < sizeContainer.getChildCount() - 1) {
                            ViewGroup currentSizeContainer = this.player.sizeContainer;
                            if (currentSizeContainer != null) {
                                currentSizeContainer.getChildAt(current + 1).requestFocus();
                            } else {
                                Checks.throwUninitializedProperty("sizeContainer");
                                throw null;
                            }
                        } else {
                            EPlayer ePlayer = this.player;
                            ViewGroup styleContainer = ePlayer.styleContainer;
                            if (styleContainer == null) {
                                Checks.throwUninitializedProperty("styleContainer");
                                throw null;
                            }
                            if (styleContainer.getChildCount() > 0) {
                                ViewGroup currentStyleContainer = ePlayer.styleContainer;
                                if (currentStyleContainer != null) {
                                    currentStyleContainer.getChildAt(0).requestFocus();
                                } else {
                                    Checks.throwUninitializedProperty("styleContainer");
                                    throw null;
                                }
                            }
                        }
                        return true;
                    }
                    default:
                        return false;
                }
        }
    }
}
