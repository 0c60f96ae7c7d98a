package app.tv;

/** Receives device orientation updates: a 4x4 rotation matrix and the device roll in radians. */
public interface OrientationCallback {
    void onOrientationChanged(float[] matrix, float deviceRoll);
}
