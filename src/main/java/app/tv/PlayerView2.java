package app.tv;

/** Marker type of the TV layouts built on BaseTvConstraintLayout (no members are called through it). */
public interface PlayerView2 {
}
