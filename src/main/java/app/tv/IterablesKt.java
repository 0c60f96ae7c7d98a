package app.tv;

/** Kotlin's collection-helper facade base (IterablesKt) under the app's package; no members of its own are read. */
public abstract class IterablesKt {
}
