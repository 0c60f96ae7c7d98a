package app.tv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A no-argument callback run for its effect (Kotlin's () -> Unit); ItemAdapter rows run it on Left. */
public interface UnitAction extends Function0<Unit> {
}
