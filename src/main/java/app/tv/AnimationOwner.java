package app.tv;

/** Holds the host whose content view an animator redraws (AnimatorRedrawListener). */
public class AnimationOwner {
    public final Object host;

    public AnimationOwner(Object host) {
        this.host = host;
    }
}
