/*
 * Abstract Resources base whose only constructor calls the superclass with null.
 */
package app.tv;

import android.content.res.Resources;

public abstract class BaseResources extends Resources {

    protected BaseResources() {
        super(null);
    }
}
