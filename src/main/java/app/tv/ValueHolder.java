package app.tv;

/** A mutable value shared with lambdas (Kotlin's Ref.ObjectRef); element names the same value. */
public final class ValueHolder {
    public Object value;

    public Object getValue() {
        return value;
    }

    public Object getElement() {
        return value;
    }

    public void setElement(Object element) {
        this.value = element;
    }
}
