package app.tv;

import com.bridatia.tv.myandroidtv.WelcomeActivity;

public final class WelcomeActivityContinuation extends Continuation2 {
    public WelcomeActivity activity;
    public Object result;
    public int label;
    public final WelcomeActivity outer;

    public WelcomeActivityContinuation(WelcomeActivity welcomeActivity, Continuation2 continuation2) {
        super(continuation2);
        this.outer = welcomeActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the low bits, then re-enters checkPlaylist with
        // this continuation.
        this.label |= Integer.MIN_VALUE;
        int i = WelcomeActivity.INIT_FLAG;
        return this.outer.checkPlaylist(this);
    }
}
