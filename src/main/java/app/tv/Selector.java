package app.tv;

/**
 * Reports whether selection is active and whether an entry passes.
 */
public interface Selector {
    boolean isActive();

    boolean accept(Entry2 entry2);
}
