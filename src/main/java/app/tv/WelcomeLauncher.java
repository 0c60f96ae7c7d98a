/*
 * Coroutine block of arity two that launches WelcomeActivity from the stored context. create
 * builds a fresh instance for the given continuation. invoke creates one and runs invokeSuspend
 * with Unit at once. invokeSuspend checks the incoming result before starting the activity. Both
 * variant values lead to the same launch.
 */
package app.tv;

import android.content.Context;
import android.content.Intent;

import com.bridatia.tv.myandroidtv.WelcomeActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that restarts the app at {@link WelcomeActivity} as a fresh task.
 */
public final class WelcomeLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only copied by create; any value other than 0 becomes 1 there.
     */
    public final int variant;
    public final Context context;

    /**
     * The 2 passed to the superclass is the lambda's arity, matching Function2.
     */
    public WelcomeLauncher(Context context, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new WelcomeLauncher(this.context, continuation, 0);
            default:
                return new WelcomeLauncher(this.context, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.variant) {
            case 0:
                WelcomeLauncher welcomeLauncher = (WelcomeLauncher) create((CoroutineScope) scope, (Continuation) continuation);
                Unit spotlight = Unit.INSTANCE;
                // The value returned by invokeSuspend is not used; invoke always returns Unit.
                welcomeLauncher.invokeSuspend(spotlight);
                return spotlight;
            default:
                WelcomeLauncher welcomeLauncher2 = (WelcomeLauncher) create((CoroutineScope) scope, (Continuation) continuation);
                Unit spotlight2 = Unit.INSTANCE;
                welcomeLauncher2.invokeSuspend(spotlight2);
                return spotlight2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit spotlight = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                // ResultChecks.throwOnFailure receives the resumed result before anything is
                // launched.
                ResultChecks.throwOnFailure(result);
                Intent intent = new Intent(this.context, WelcomeActivity.class);
                // 268468224 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_ACTIVITY_CLEAR_TASK
                // (0x8000). The activity starts as the root of a new task with that task's
                // existing activities cleared, and NEW_TASK also allows starting it from a
                // non-activity context.
                intent.addFlags(268468224);
                this.context.startActivity(intent);
                return spotlight;
            default:
                ResultChecks.throwOnFailure(result);
                Intent intent2 = new Intent(this.context, WelcomeActivity.class);
                intent2.addFlags(268468224);
                this.context.startActivity(intent2);
                return spotlight;
        }
    }
}
