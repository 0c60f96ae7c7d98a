package app.tv;

import java.util.ArrayList;
import java.util.List;

/** Kotlin's string helpers (kotlin.text) as statics, with the names and argument orders callers use. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Kotlin's Char.isWhitespace: Java whitespace or a Unicode space character. */
    static boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespaceChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean N0(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isBlankOrNull(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whitespace trimmed from both ends. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isWhitespaceChar(text.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespaceChar(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static CharSequence trimmed(CharSequence text) {
        return trim(text);
    }

    public static CharSequence strip(CharSequence text) {
        return trim(text);
    }

    /** The given characters trimmed from both ends (Kotlin's trim(vararg chars)). */
    public static String replaceChars(String text, char... chars) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isOneOf(text.charAt(start), chars)) {
            start++;
        }
        while (end >= start && isOneOf(text.charAt(end), chars)) {
            end--;
        }
        return text.substring(start, end + 1);
    }

    private static boolean isOneOf(char c, char[] chars) {
        for (char each : chars) {
            if (each == c) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toString().toLowerCase(java.util.Locale.ROOT).contains(other.toString().toLowerCase(java.util.Locale.ROOT));
        }
        return text.toString().contains(other);
    }

    /**
     * Index of c from startIndex. mask is the Kotlin default-argument mask: bit 2 means
     * startIndex was left at 0.
     */
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        int from = (mask & 2) != 0 ? 0 : startIndex;
        return text.toString().indexOf(c, Math.max(from, 0));
    }

    /** The text before the first delimiter, or the whole text. */
    public static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String beforeDelimiter(String text, String delimiter) {
        return substringBefore(text, delimiter);
    }

    /** The text before the first delimiter, trimmed. */
    public static String trimAtDelimiter(String text, String delimiter) {
        return trim(substringBefore(text, delimiter)).toString();
    }

    /** The part of a "name | detail" entry shown in lists: the text before the delimiter. */
    public static String joinPipe(String text, String delimiter) {
        return substringBefore(text, delimiter);
    }

    public static String substringBeforeLast(String text, String delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String h1(String text, char delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /** The first n characters. */
    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    public static String fit(int maxLength, String text) {
        return take(maxLength, text);
    }

    public static String leadingChars(int n, String text) {
        return take(n, text);
    }

    /** Without the last n characters. */
    public static String dropLast(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.max(text.length() - n, 0));
    }

    /** Left-padded with '0' to length, e.g. zeroPad(2, "3") is "03". */
    public static String zeroPad(int length, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    /**
     * Splits at any of the delimiters. The last argument is the Kotlin default-argument mask: with
     * bit 4 set the limit was left out (no limit); otherwise the pieces are limited to its value,
     * as in split("=", limit = 2).
     */
    public static List split(CharSequence text, String[] delimiters, int mask) {
        int limit = (mask & 4) != 0 ? 0 : mask;
        String input = text.toString();
        ArrayList<String> result = new ArrayList<>();
        int start = 0;
        while (limit == 0 || result.size() < limit - 1) {
            int best = -1;
            String found = null;
            for (String delimiter : delimiters) {
                if (delimiter.isEmpty()) {
                    continue;
                }
                int index = input.indexOf(delimiter, start);
                if (index != -1 && (best == -1 || index < best)) {
                    best = index;
                    found = delimiter;
                }
            }
            if (found == null) {
                break;
            }
            result.add(input.substring(start, best));
            start = best + found.length();
        }
        result.add(input.substring(start));
        return result;
    }

    /** Splits at any of the delimiter characters. */
    public static List split(CharSequence text, char[] delimiters) {
        String input = text.toString();
        ArrayList<String> result = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < input.length(); i++) {
            if (isOneOf(input.charAt(i), delimiters)) {
                result.add(input.substring(start, i));
                start = i + 1;
            }
        }
        result.add(input.substring(start));
        return result;
    }
}
