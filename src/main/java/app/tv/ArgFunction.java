/*
 * Implements a two-argument function whose behaviour is chosen once by kind and used as a step in
 * folds over coroutine contexts and similar data. Each call reads only its two arguments and
 * returns the new accumulator, so the same instance can be reused across folds. Kinds 3 to 6 and
 * the default take an accumulator as the first argument and a context element as the second.
 */
package app.tv;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CopyableThreadContextElement;

import java.util.Map;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.debug.internal.ConcurrentWeakMap;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ArgFunction implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 6 uses the default branch.
     */
    public final int kind;

    public ArgFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Kind 0 only requires a non-null map and a second argument that unboxes as an
                // Integer, then yields Unit.
                Map map = (Map) obj;
                ((Integer) obj2).intValue();
                Checks.checkParameter("<unused var>", map);
                return Unit.INSTANCE;
            case 1:
                return obj;
            case 2:
                return new java.util.AbstractMap.SimpleImmutableEntry(obj, obj2);
            case 3:
                // Once the flag is true it stays true, so a fold started at false tells whether
                // any element was copyable.
                return (Boolean) obj || obj2 instanceof CopyableThreadContextElement;
            case 4:
                return foldCopy((CoroutineContext) obj, (CoroutineContext.Element) obj2);
            case 5:
                // Adds one per element whatever it is, so a fold started at 0 returns the element
                // count.
                return (Integer) obj + 1;
            case 6:
                return countThreadElements(obj, (CoroutineContext.Element) obj2);
            default:
                // The first non-null accumulator is kept, so a fold started at null ends with the
                // first ThreadContextElement, or null if there is none.
                return obj != null ? obj : (obj2 instanceof ThreadContextElement ? obj2 : null);
        }
    }

    // The folds kotlinx.coroutines keeps private: 1 and 2 are a weak map's key and entry views,
    // 3 asks for copyable thread elements, 4 copies them for a child, 5 counts elements, 6 counts
    // thread elements (one alone is kept itself) and the rest finds the first thread element.
    private static CoroutineContext foldCopy(CoroutineContext result, CoroutineContext.Element element) {
        // A copyable element is added as the object copyForChild returns, not as itself; other
        // elements are added unchanged.
        if (element instanceof CopyableThreadContextElement) {
            return result.plus(((CopyableThreadContextElement) element).copyForChild());
        }
        return result.plus(element);
    }

    private static Object countThreadElements(Object countOrElement, CoroutineContext.Element element) {
        if (!(element instanceof ThreadContextElement)) {
            return countOrElement;
        }
        // An element accumulator stands for a count of 1. Starting from 0, the first thread
        // element returns itself, the second returns 2 and the third returns 3.
        int count = countOrElement instanceof Integer ? (Integer) countOrElement : 1;
        return count == 0 ? element : Integer.valueOf(count + 1);
    }
}
