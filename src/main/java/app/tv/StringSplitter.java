/*
 * Wraps a Guava Splitter built from a separator's character matcher. The splitter is made once and
 * used for every split.
 */
package app.tv;

import com.google.common.base.Splitter;

import java.util.List;

// Guava's Splitter.on(CharMatcher) under the local name.
public final class StringSplitter {
    public final Splitter splitter;

    public StringSplitter(CharSplitStrategy strategy) {
        this.splitter = Splitter.on(strategy.separator.matcher);
    }

    public List<String> splitToList(CharSequence text) {
        // Empty pieces are kept. With ',' as the separator, "a,,b" gives ["a", "", "b"].
        return splitter.splitToList(text);
    }
}
