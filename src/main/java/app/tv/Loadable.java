package app.tv;

import androidx.media3.exoplayer.upstream.Loader;

/** Something that loads through a media3 Loader. */
public interface Loadable {
    Loader getLoader();
}
