package app.tv;

import androidx.core.graphics.Insets;

/** One child of an OverlayHolder: told the group's insets and stable insets, then updated. */
public abstract class OverlayChild {
    public Insets state = Insets.NONE;
    public Insets lastState = Insets.NONE;

    public abstract void update();
}
