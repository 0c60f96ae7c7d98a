package app.tv;

/**
 * A period still preparing: when preparation completes the callback gets it, unless it was
 * released or cancelled meanwhile.
 */
public abstract class LoadingPeriod implements PlaybackControl {
    public ResultCallback callback;
    public boolean released;
    public boolean cancelled;
    public boolean prepared;

    public LoadingPeriod(ResultCallback callback) {
        this.callback = callback;
    }

    public void completePreparation() {
        if (this.prepared || this.released || this.cancelled) {
            return;
        }
        this.prepared = true;
        if (this.callback != null) {
            this.callback.onResult(this);
        }
    }
}
