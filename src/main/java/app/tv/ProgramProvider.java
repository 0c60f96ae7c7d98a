/*
 * Declares a source that reports whether it handles a Format and with what priority, and that
 * loads a SubtitleParser for it; all implementations share one DEFAULT_CACHE.
 */
package app.tv;

import androidx.media3.common.Format;
import androidx.media3.extractor.text.SubtitleParser;

public interface ProgramProvider {
    Cache DEFAULT_CACHE = new Cache(25);

    SubtitleParser load(Format channel);

    boolean contains(Format channel);

    int getPriority(Format channel);
}
