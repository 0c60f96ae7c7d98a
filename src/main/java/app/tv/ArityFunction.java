package app.tv;

import kotlin.jvm.internal.FunctionBase;

/** A function that reports its parameter count: Kotlin's FunctionBase under its local name. */
public interface ArityFunction extends FunctionBase<Object> {
}
