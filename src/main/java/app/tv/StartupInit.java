/*
 * Loading this class runs Startup.DEFAULT.initialize() once and sets INITIAL_VALUE to zero.
 */
package app.tv;

public abstract class StartupInit {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        Startup.DEFAULT.initialize();
    }
}
