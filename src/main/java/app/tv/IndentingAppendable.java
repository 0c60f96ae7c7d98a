/*
 * Wraps another Appendable and puts two spaces in front whenever output starts a new line,
 * tracking line starts across calls in atLineStart. Example: appending a, a newline and b as
 * single chars writes two spaces and a, the newline, then two spaces and b.
 */
package app.tv;

import java.io.IOException;

public final class IndentingAppendable
    implements Appendable
{

    public final Appendable out;
    /**
     * True at construction and after any write that ends in a newline; the next nonempty write
     * clears it after indenting.
     */
    public boolean atLineStart;

    public IndentingAppendable(Appendable appendable)
    {
        atLineStart = true;
        out = appendable;
    }

    public Appendable append(char c)
        throws IOException
    {
        // Indentation goes out before the character itself, so a newline char ends the current
        // line and only the following write is indented.
        if(atLineStart)
        {
            atLineStart = false;
            out.append("  ");
        }
        atLineStart = c == '\n';
        out.append(c);
        return this;
    }

    public Appendable append(CharSequence charsequence)
        throws IOException
    {
        Object obj = charsequence;
        // A null sequence appends nothing here, not the text null.
        if(charsequence == null)
            obj = "";
        append(((CharSequence) (obj)), 0, ((CharSequence) (obj)).length());
        return this;
    }

    public Appendable append(CharSequence charsequence, int i, int j)
        throws IOException
    {
        Object obj = charsequence;
        if(charsequence == null)
            obj = "";
        // For a range, the indent is decided once, before its first character.
        if(atLineStart && i < j)
        {
            atLineStart = false;
            out.append("  ");
        }
        // The next write indents only if this range ends in a newline; an empty range skips
        // charAt(j - 1) and keeps the current state.
        if(i < j)
            atLineStart = ((CharSequence) (obj)).charAt(j - 1) == '\n';
        out.append(((CharSequence) (obj)), i, j);
        return this;
    }
}
