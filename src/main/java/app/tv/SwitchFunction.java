/*
 * One Action class whose kind field picks among unrelated one-argument functions. Kinds 0 and 2
 * filter dispatchers by type, and kind 1 tests whether a debug-tracked coroutine is unfinished.
 * Kind 3 formats a Byte as hex, kinds 4 and 5 store a list in AppGlobals, kind 6 forwards to
 * LiveActivity.onIndexChanged and kind 7 only checks its Integer. Any other kind tests Resources
 * for night mode. Each branch casts its argument to the type it expects, so a mismatched argument
 * throws ClassCastException.
 */
package app.tv;

import kotlin.Unit;

import android.content.res.Resources;

import com.bridatia.tv.myandroidtv.LiveActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;

public final class SwitchFunction implements Action {
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Returns the argument only when it is a CoroutineDispatcher, otherwise null, so
                // callers can use it as a typed filter.
                return obj instanceof CoroutineDispatcher ? obj : null;
            case 1:
                { kotlin.coroutines.CoroutineContext ctx = ((DebugProbesImpl.CoroutineOwner) obj).info.getContext(); kotlinx.coroutines.Job job = ctx == null ? null : (kotlinx.coroutines.Job) ctx.get(kotlinx.coroutines.Job.Key); return !(job != null && job.isCompleted()); } // not finished: its Job is absent or still running
            case 2:
                return obj instanceof ExecutorCoroutineDispatcher ? obj : null;
            case 3: {
                Byte value = (Byte) obj;
                value.byteValue();
                // Two lower-case hex digits: byte 10 gives "0a", and byte -1 gives "ff" because
                // the formatter treats a negative Byte as unsigned.
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            }
            case 4: {
                List list = (List) obj;
                // Stores the caller's list itself, so later changes to that list show through
                // AppGlobals.
                AppGlobals.currentItems = list;
                return unit;
            }
            case 5: {
                List list = (List) obj;
                // Stores a copy, so later changes to the caller's list do not reach the saved
                // items.
                AppGlobals.savedItems = new ArrayList<>(list);
                return unit;
            }
            case 6:
                return LiveActivity.onIndexChanged((Integer) obj);
            case 7:
                ((Integer) obj).getClass();
                return unit;
            default: {
                // True when the configuration is in night mode
                Resources resources = (Resources) obj;
                // 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES.
                return (resources.getConfiguration().uiMode & 0x30) == 32;
            }
        }
    }

    /**
     * Always selects kind 6; the activity argument is not kept.
     */
    public SwitchFunction(LiveActivity activity) {
        this.kind = 6;
    }
}
