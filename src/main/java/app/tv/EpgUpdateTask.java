package app.tv;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that saves one channel entry through the saver and never suspends.
 */
public final class EpgUpdateTask extends SuspendBlock implements TwoArgFunction {
    public final LiveUrlProvider saver;
    public final String title;
    public final String url;
    public final String logo;
    public final String group;
    public final ValueHolder data;
    public final float priority;

    public EpgUpdateTask(LiveUrlProvider streamUpdater, String title, String url, String logo, String group, ValueHolder plot, float f, CoroutineStep continuation) {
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
    public final CoroutineStep create(Object obj, CoroutineStep continuation) {
        // Each run gets a fresh instance carrying the same captured values and the new
        // continuation.
        return new EpgUpdateTask(this.saver, this.title, this.url, this.logo, this.group, this.data, this.priority, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body synchronously; since the body never suspends, Unit is always the result.
        EpgUpdateTask epgUpdateTask = (EpgUpdateTask) create((CoroutineScope) obj, (CoroutineStep) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        epgUpdateTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failure result passed on resumption is rethrown here before any save.
        Results.throwOnFailure(obj);
        // data.value is read when the block runs, not when it is built, so the value current at
        // that moment is saved.
        this.saver.save(this.title, this.url, this.logo, this.group, this.data.value, new Float(this.priority));
        return UnitValue.INSTANCE;
    }
}
