package app.tv;

/** Styleable arrays read by hand-parsed XML (AttributeValue): ConstraintLayout's CustomAttribute. */
public final class Styleables {
    private Styleables() {
    }

    public static final int[] attributeValue = androidx.constraintlayout.widget.R.styleable.CustomAttribute;
}
