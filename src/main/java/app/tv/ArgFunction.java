package app.tv;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.Map;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ArgFunction implements Function2 {
    public final int kind;

    public ArgFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Map map = (Map) obj;
                ((Integer) obj2).intValue();
                Checks.checkParameter("<unused var>", map);
                return Unit.INSTANCE;
            case 1:
                return ConcurrentWeakMap.a(obj, obj2);
            case 2:
                return ConcurrentWeakMap.b(obj, obj2);
            case 3:
                return CoroutineContextKt.c((Boolean) obj, (CoroutineContextElement) obj2);
            case 4:
                return CoroutineContextKt.b((ScopedContext) obj, (CoroutineContextElement) obj2);
            case 5:
                return SafeCollector.a((Integer) obj, (CoroutineContextElement) obj2);
            case 6:
                return ThreadContextKt.b(obj, (CoroutineContextElement) obj2);
            default:
                return ThreadContextKt.a((ThreadContextElement) obj, (CoroutineContextElement) obj2);
        }
    }
}
