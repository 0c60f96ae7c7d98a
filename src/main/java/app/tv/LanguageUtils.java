package app.tv;

import java.util.HashMap;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * HtmlUtil's category-title and language helpers under the name CategoryAdapter, HtmlUtil and
 * ActionFunction use; cleaned titles are kept so a rebound row does not clean its title again.
 */
public final class LanguageUtils {
    public static final HashMap LANGUAGE_MAP = HtmlUtil.languageAliases;
    /** Quality tags (hd, 4k, vostfr...) and stop-words, matched whole and in any case. */
    public static final Regex qualityTagRegex = new Regex(HtmlUtil.qualityTagRegex.pattern.pattern(), RegexOption.IGNORE_CASE);
    public static final Regex stopWordRegex = new Regex(HtmlUtil.stopWordRegex.pattern.pattern(), RegexOption.IGNORE_CASE);

    private static final HashMap<String, String> cleanedTitles = new HashMap<>();

    private LanguageUtils() {
    }

    public static String cleanTitle(String raw) {
        String cleaned = HtmlUtil.cleanTitle(raw);
        synchronized (cleanedTitles) {
            cleanedTitles.put(raw, cleaned);
        }
        return cleaned;
    }

    /** The title already cleaned for raw, or null. */
    public static String saveLanguageOrNull(String raw) {
        synchronized (cleanedTitles) {
            return cleanedTitles.get(raw);
        }
    }
}
