/*
 * Declares one method that returns a Bundle of extras.
 */
package app.tv;

import android.os.Bundle;

public interface ExtrasProvider {
    Bundle getExtras();
}
