/*
 * A binary operation that returns a % b and reports a span of 1.
 */
package app.tv;

public final class ModuloOperation extends BaseCoroutineHolder {
    @Override // app.tv.BaseCoroutineHolder
    public final int compute(int a, int b) {
        // The sign follows a: -7 % 3 is -1. A b of 0 throws ArithmeticException.
        return a % b;
    }

    @Override // app.tv.BaseCoroutineHolder
    public final int span(int range) {
        return 1;
    }
}
