/*
 * Fits four unrelated two-argument callbacks into one Function2, choosing behaviour by the kind
 * fixed at construction and casting target and arguments to the types that branch needs. Kind 0
 * completes a CompletableDeferred, kind 1 shows a title and description in the activity's
 * focused-item text views, and kind 2 puts a key and value into a JSONObject. Any other kind
 * checks a coroutine context element against a SafeCollector. Every throwable is rethrown
 * unchanged.
 */
package app.tv;

import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt;
import kotlinx.coroutines.future.FutureKt;

import org.json.JSONObject;

public final class ProxyFunction2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Must match the type of target, or invoke fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ProxyFunction2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg, Object arg2) {
        try {
            return switch (this.kind) {
                // arg2 is cast to Throwable, so it must be null or a Throwable.
                case 0 -> CoroutineBridges.completeDeferred((CompletableDeferred)this.target, arg, (Throwable)arg2);
                case 2 -> {
                    JSONObject json = (JSONObject)this.target;
                    String key = (String)arg;
                    int DEFAULT_VALUE = LiveAndEpgActivity.DEFAULT_VALUE;
                    RuntimeChecks.checkNotNullParameter("key", key);
                    RuntimeChecks.checkNotNullParameter("value", arg2);
                    // JSONObject.put can throw the checked JSONException, which passes through the
                    // catch unchanged.
                    json.put(key, arg2);
                    yield UnitValue.INSTANCE;
                }
                case 1 -> {
                    LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity)this.target;
                    String title = (String)arg;
                    String desc = (String)arg2;
                    int DEFAULT_VALUE = LiveAndEpgActivity.DEFAULT_VALUE;
                    RuntimeChecks.checkNotNullParameter("title", title);
                    RuntimeChecks.checkNotNullParameter("desc", desc);

                    TextView txtFocusedTitle = liveAndEpgActivity.focusedTitle;
                    // A view not yet assigned makes the helper throw; the following throw null is
                    // never reached.
                    if (txtFocusedTitle == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("txtFocusedTitle");
                        throw null;
                    }
                    txtFocusedTitle.setText(title);

                    TextView txtFocusedDesc = liveAndEpgActivity.focusedDesc;
                    if (txtFocusedDesc == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("txtFocusedDesc");
                        throw null;
                    }
                    txtFocusedDesc.setText(desc);

                    yield UnitValue.INSTANCE;
                }
                default -> CoroutineBridges.checkContextElement((SafeCollector)this.target, (Integer)arg, (kotlin.coroutines.CoroutineContext.Element)arg2);
            };
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, leave invoke without a throws
     * clause; the return type allows writing throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable it) throws T {
        throw (T) it;
    }
}
