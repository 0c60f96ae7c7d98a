/*
 * Kotlin coroutine state for WelcomeActivity.checkPlaylist: it stores the value the coroutine
 * resumes with and calls checkPlaylist again with itself, so the suspended call continues.
 */
package app.tv;

import com.bridatia.tv.myandroidtv.WelcomeActivity;

public final class WelcomeActivityContinuation extends contProto {
    public WelcomeActivity activity;
    public Object result;
    public int label;
    public final WelcomeActivity outer;

    public WelcomeActivityContinuation(WelcomeActivity welcomeActivity, kotlin.coroutines.Continuation continuation2) {
        super(continuation2);
        this.outer = welcomeActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells checkPlaylist this is a resumption, not a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.outer.checkPlaylist(this);
    }
}
