package app.tv;

/** Short name of a one-argument function reference (see FunctionReference). */
public abstract class ye0 extends FunctionReference {
    public ye0(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
