package app.tv;

/** The "no value" result that the app's callbacks return, like kotlin.Unit; one shared instance. */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
