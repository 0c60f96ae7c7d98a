/*
 * Supplies media3 ParsingLoadable parsers: a default one, or one for a given group and request.
 */
package app.tv;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

public interface ResultProvider {
    ParsingLoadable.Parser getDefault();

    ParsingLoadable.Parser load(MediaSourceGroup mediaSourceGroup, MediaSourceBase loadRequest);
}
