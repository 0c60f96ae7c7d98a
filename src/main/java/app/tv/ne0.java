package app.tv;

/** Kotlin's Function2 under its short name (TwoArgFunction's role): a suspend block's (receiver, continuation) form. */
public interface ne0 extends TwoArgFunction {
}
