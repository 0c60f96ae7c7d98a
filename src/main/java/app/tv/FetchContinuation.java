/*
 * A continuation that carries a syncParentalPin call across suspension. On resume it stores the
 * result, sets the sign bit of resultState and re-enters the owner's syncParentalPin with itself.
 */
package app.tv;

import android.content.Context;

public final class FetchContinuation extends Continuation2 {
    public Context context;
    public ParentalControl fetcher;
    public final ParentalControl owner;
    public int resultState;
    public Object result;
    public String cacheKey;
    public boolean initialized;

    public FetchContinuation(ParentalControl parentalControl, Continuation2 continuation2) {
        super(continuation2);
        this.owner = parentalControl;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.syncParentalPin(null, this);
    }
}
