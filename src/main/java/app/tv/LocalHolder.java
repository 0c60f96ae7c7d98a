/*
 * Defines a zero DEFAULT constant and creates four ThreadLocal objects when the class initializes.
 */
package app.tv;

public abstract class LocalHolder {
    public static final int DEFAULT = 0;

    static {
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
    }

}
