package app.tv;

/**
 * Abstract class with no members of its own; it only inherits from IterablesKt.
 */
public abstract class CollectionsBase extends IterablesKt {
}
