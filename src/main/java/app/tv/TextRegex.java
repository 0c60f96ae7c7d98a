/*
 * Keeps Normalizer2's two regex constructors and exposes RegexPattern.find both as a single match
 * and as a lazy iterable over the successive matches.
 */
package app.tv;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** RegexPattern under the name TitleCleaner uses, with find and findAll. */
public class TextRegex extends Normalizer2 {
    public TextRegex(String regex) {
        super(regex);
    }

    public TextRegex(String regex, int flags) {
        super(regex, flags);
    }

    public static MatchResult match(TextRegex regex, CharSequence input) {
        return RegexPattern.find(regex, input);
    }

    /** All matches in input, found lazily one after the other. */
    public static Iterable findAll(final TextRegex regex, final CharSequence input) {
        return new Iterable() {
            @Override
            public Iterator iterator() {
                return new Iterator() {
                    // The first search runs when iterator() is called, so each new iterator starts
                    // again from the beginning of input.
                    private MatchResult nextMatch = RegexPattern.find(regex, input);

                    @Override
                    public boolean hasNext() {
                        return nextMatch != null;
                    }

                    @Override
                    public Object next() {
                        if (nextMatch == null) {
                            // Calling next after the last match throws NoSuchElementException, as
                            // the Iterator contract requires.
                            throw new NoSuchElementException();
                        }
                        MatchResult current = nextMatch;
                        // Each step asks the current match for its successor; a null successor
                        // ends the iteration, and hasNext then returns false.
                        nextMatch = current.next();
                        return current;
                    }
                };
            }
        };
    }
}
