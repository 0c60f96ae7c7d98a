/*
 * Abstract Component that is Loadable and exposes a Media3 Loader.
 */
package app.tv;

import androidx.media3.exoplayer.upstream.Loader;

public abstract class BaseLoader extends Component implements Loadable {
    public abstract Loader getLoader();
}
