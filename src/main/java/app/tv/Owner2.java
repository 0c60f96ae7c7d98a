package app.tv;

/** The owner a LabelledAction is paired with. */
public interface Owner2 {
}
