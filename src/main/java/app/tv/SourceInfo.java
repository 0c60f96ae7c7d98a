package app.tv;

import coil.decode.ImageSource;

/** Coil's ImageSource.Metadata under a local name: what a CloseableSource tells about its origin. */
public abstract class SourceInfo extends ImageSource.Metadata {
}
