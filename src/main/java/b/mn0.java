package b;

/** app.tv.mn0 under package b, for the loader classes here; equality only. */
public final class mn0 {
    private mn0() {
    }

    public static boolean h(Object first, Object second) {
        return app.tv.mn0.h(first, second);
    }
}
