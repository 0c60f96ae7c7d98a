/*
 * A two-step lifecycle: prepare may fail with IOException, while release declares no checked
 * exception.
 */
package app.tv;

import java.io.IOException;

public interface ResourceLoader {

    void prepare() throws IOException;

    void release();
}
