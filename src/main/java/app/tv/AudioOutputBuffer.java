package app.tv;

// Reusable output buffer: attach() hands it back to its owner, clear() resets its flags.
public abstract class AudioOutputBuffer {
    public int flags;
    public long timeUs;

    public abstract void attach();

    public void clear() {
        this.flags = 0;
        this.timeUs = 0;
    }
}
