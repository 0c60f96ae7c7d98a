/*
 * Resumption state for the suspending loadCachedPopular of a PopularMovies. invokeSuspend stores
 * the delivered value in result, then calls that function again with this object so it continues
 * from label.
 */
package app.tv;

import android.content.SharedPreferences;

public final class PrefsContinuation extends Continuation2 {
    public final PopularMovies owner;
    public SharedPreferences prefs;
    public Object result;
    public int label;

    public PrefsContinuation(PopularMovies owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCachedPopular(null, this);
    }
}
