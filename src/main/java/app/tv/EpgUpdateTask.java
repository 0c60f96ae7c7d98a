/*
 * Coroutine body that reports one EPG update for a channel. Its title, url, logo, group, value
 * holder and priority are captured at construction. create copies them into a fresh instance bound
 * to a new continuation. invoke builds that instance and runs invokeSuspend at once, and
 * invokeSuspend passes everything on to saver.onEpgUpdated without suspending.
 */
package app.tv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class EpgUpdateTask extends SuspendLambda implements TwoArgFunction {
    public final EpgCallback saver;
    public final String title;
    public final String url;
    public final String logo;
    public final String group;
    public final ValueHolder data;
    public final float priority;

    /**
     * The 2 passed to the superclass is the lambda's arity, matching the scope and continuation
     * arguments that invoke receives.
     */
    public EpgUpdateTask(EpgCallback streamUpdater, String title, String url, String logo, String group, ValueHolder plot, float f, Continuation continuation) {
        super(2, continuation);
        this.saver = streamUpdater;
        this.title = title;
        this.url = url;
        this.logo = logo;
        this.group = group;
        this.data = plot;
        this.priority = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgUpdateTask(this.saver, this.title, this.url, this.logo, this.group, this.data, this.priority, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EpgUpdateTask epgUpdateTask = (EpgUpdateTask) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        epgUpdateTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, so onEpgUpdated runs only after a
        // successful resume.
        ResultChecks.throwOnFailure(obj);
        // data.value is read when the task runs, not when it is built, so a value set on the
        // holder in between is the one passed on. The value must be a String or null, or the cast
        // fails.
        this.saver.onEpgUpdated(this.title, this.url, this.logo, this.group, (String) this.data.value, this.priority);
        return UnitValue.INSTANCE;
    }
}
