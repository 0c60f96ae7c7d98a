/*
 * Works out which language a category or channel name is tagged with, and what title is left once
 * the tag is removed. detectLanguage tries a chain of detectors over the same name, and
 * parseLangPrefix is the one reused on trimmed variants of it. The alias, country, ambiguity and
 * noise tables decide which short words count as a language. filterByLanguage and languageChoices
 * run detection over genre maps through their "category_name", and the chosen language per postId
 * is kept in the "bt_vodlang" preferences. cleanTitle turns the detected title into display text.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class HtmlUtil {
    /**
     * Bare codes of three letters or fewer that are also ordinary words. parseLangPrefix refuses
     * them unless brackets or a separator set them off, so "IT Crowd" yields no language.
     */
    public static final Set ambiguousCodes;
    /**
     * Maps each upper-case alias to its canonical code. In the prefix path the candidate is
     * uppercased and its hyphens dropped before lookup, so "EX-YU" finds "EXYU".
     */
    public static final HashMap languageAliases;
    /**
     * Short bracketed labels that are never promoted to a language code when the alias table lacks
     * them, so "[HD] News" stays untagged.
     */
    public static final Set noiseTags;
    /**
     * Turns the two letters recovered from a flag emoji into a language code. A country not listed
     * here keeps its two-letter country code as the language.
     */
    public static final Object countryLanguages = MapUtils.mapOf(new KeyValuePair("GB", "EN"), new KeyValuePair("US", "EN"), new KeyValuePair("FR", "FR"), new KeyValuePair("BE", "FR"), new KeyValuePair("IT", "IT"), new KeyValuePair("ES", "ES"), new KeyValuePair("MX", "ES"), new KeyValuePair("DE", "DE"), new KeyValuePair("AT", "DE"), new KeyValuePair("PT", "PT"), new KeyValuePair("BR", "PT"), new KeyValuePair("TR", "TR"), new KeyValuePair("NL", "NL"), new KeyValuePair("PL", "PL"), new KeyValuePair("RU", "RU"), new KeyValuePair("SA", "AR"), new KeyValuePair("AE", "AR"), new KeyValuePair("EG", "AR"), new KeyValuePair("MA", "AR"), new KeyValuePair("DZ", "AR"), new KeyValuePair("TN", "AR"), new KeyValuePair("QA", "AR"), new KeyValuePair("KW", "AR"), new KeyValuePair("LB", "AR"), new KeyValuePair("IQ", "AR"), new KeyValuePair("SY", "AR"), new KeyValuePair("JO", "AR"), new KeyValuePair("IN", "HI"), new KeyValuePair("IR", "FA"));
    /**
     * Matches a leading bracketed or piped label of one to eight characters; detectLanguage cuts
     * it off and looks for a tag again in what follows.
     */
    public static final Normalizer2 bracketTagRegex = new Normalizer2("^\\s*[\\|\\(\\[\\{<][^\\|\\)\\]\\}>]{1,8}[\\|\\)\\]\\}>]\\s*");
    /**
     * Matches two or three trailing letters, optionally bracketed, after at least one
     * non-alphanumeric character. Group 1 is that separator run, groups 2 and 4 are the brackets,
     * and group 3 is the tag.
     */
    public static final Normalizer2 suffixTagRegex = new Normalizer2("([^A-Za-z\u00C0-\u00FF0-9]+?)([\\|\\(\\[\\{<]\\s*)?([A-Za-z]{2,3})(\\s*[\\|\\)\\]\\}>])?\\s*$");
    /**
     * Group 1 is an opening bracket, group 2 a word of two to nine letters with an optional "-YU",
     * group 3 a closing bracket, and group 4 the run of non-letter, non-digit characters after it.
     */
    public static final Normalizer2 prefixTagRegex = new Normalizer2("^\\s*([\\|\\(\\[\\{<]\\s*)?([A-Za-z\u00C0-\u00FF]{2,9}(?:-YU)?)(\\s*[\\|\\)\\]\\}>])?([^\\p{L}\\p{N}]*)");
    public static final Normalizer2 seriesPrefixRegex = new Normalizer2("^\\s*(?:VOD|SERIES?|S\u00C9RIES?|FILMS?|MOVIES?|TV)\\s*[-:_\\|\u2022\u25CF\u00BB]*\\s*", 0);
    public static final Normalizer2 arabicRegex = new Normalizer2("[\\u0600-\\u06FF]");
    public static final Normalizer2 separatorRegex = new Normalizer2("^\\s*[-:_\\|\u2022\u25CF\u00BB]*\\s*");
    public static final Normalizer2 qualityTagRegex = new Normalizer2("^(sf|dc|vost|vostfr|uhd|hevc|dv|3d|4k|hd|fhd|tv|usa|uk|ufc|wwe|nba|mma)$", 0);
    public static final Normalizer2 stopWordRegex = new Normalizer2("^(et|de|du|des|la|le|les|en|and|of|the|e|di|da|do|dos|das|del|della|a|\u00E0|au|aux|ve|y|par|pour)$", 0);

    static {
        HashMap map = new HashMap();
        // Every language lists its own code as an alias, so a canonical code resolves to itself;
        // an alias repeated across calls would keep the language of the last call.
        putAliases(map, "EN", "EN", "ENG", "ENGLISH", "ANGLAIS", "UK", "US", "USA", "GB");
        putAliases(map, "FR", "FR", "FRA", "FRE", "FRENCH", "FRANCE", "FRAN\u00C7AIS", "FRANCAIS", "VF", "VFF", "VFQ", "VOSTFR", "QC");
        putAliases(map, "AR", "AR", "ARA", "ARB", "ARAB", "ARABIC", "ARABE");
        putAliases(map, "IT", "IT", "ITA", "ITALIAN", "ITALIANO", "ITALIEN", "ITALIA", "ITALY");
        putAliases(map, "ES", "ES", "ESP", "SPA", "SPANISH", "ESPA\u00D1OL", "ESPANOL", "SPAIN", "LAT", "LATINO", "LATAM");
        putAliases(map, "DE", "DE", "GER", "DEU", "GERMAN", "DEUTSCH", "ALLEMAND", "GERMANY");
        putAliases(map, "PT", "PT", "POR", "PORTUGUESE", "PORTUGAL", "BR", "BRAZIL", "BRASIL");
        putAliases(map, "TR", "TR", "TUR", "TURK", "TURKISH", "T\u00DCRK", "T\u00DCRK\u00C7E", "TURKCE", "TURKEY");
        putAliases(map, "NL", "NL", "NED", "DUTCH", "NEDERLANDS");
        putAliases(map, "PL", "PL", "POL", "POLISH", "POLSKA");
        putAliases(map, "RU", "RU", "RUS", "RUSSIAN");
        putAliases(map, "GR", "GR", "GREEK");
        putAliases(map, "RO", "RO", "ROMANIA", "ROMANIAN");
        putAliases(map, "SE", "SE", "SWE", "SWEDISH");
        putAliases(map, "NO", "NO", "NOR", "NORWAY");
        putAliases(map, "DK", "DK", "DANISH");
        putAliases(map, "FI", "FI", "FINNISH");
        putAliases(map, "AL", "AL", "ALB", "ALBANIA", "ALBANIAN");
        putAliases(map, "KU", "KU", "KURD", "KURDISH");
        putAliases(map, "FA", "FA", "IR", "PERSIAN", "FARSI");
        putAliases(map, "HI", "HI", "HIN", "HINDI", "IN", "INDIA", "INDIAN");
        putAliases(map, "EXYU", "EXYU");
        putAliases(map, "AF", "AF", "AFRICA", "AFRIQUE", "AFRICAN");
        putAliases(map, "CN", "CN", "CHINESE");
        putAliases(map, "JP", "JP", "JAPANESE");
        putAliases(map, "KR", "KR", "KOREAN");
        putAliases(map, "ASIA", "ASIA", "ASIAN");
        languageAliases = map;
        ambiguousCodes = ImageLoader2.toSet(new String[]{"NO", "IN", "AL", "AF", "IT", "US"});
        noiseTags = ImageLoader2.toSet(new String[]{"VIP", "NEW", "TOP", "HOT", "HD", "SD", "FHD", "UHD", "HDR", "ALL", "TV", "VOD", "XXX", "MIX", "VO"});
    }

    public static final void putAliases(HashMap map, String language, String... aliases) {
        for (String alias : aliases) {
            map.put(alias, language);
        }
    }

    /**
     * Keeps the genres tagged with the requested language, and also every genre with no detectable
     * language. That includes a genre with no name, since detection of null gives "".
     */
    public static ArrayList filterByLanguage(String language, List genres) {
        Checks.checkNotNullParameter("genres", genres);
        Checks.checkNotNullParameter("lang", language);
        ArrayList<Object> filtered = new ArrayList<>();
        for (Object genre : genres) {
            Object rawName = ((Map) genre).get("category_name");
            String candidate = (String) detectLanguage(rawName != null ? rawName.toString() : null).language;
            if (candidate.length() == 0 || candidate.equals(language)) {
                filtered.add(genre);
            }
        }
        return filtered;
    }

    /**
     * Returns null when the name has no recognisable leading tag or nothing follows the tag.
     * Otherwise it returns the language and the remaining title.
     */
    public static Buffer3 parseLangPrefix(String input) {
        MatchResult match = Normalizer2.findMatch(prefixTagRegex, input);
        if (match == null) {
            return null;
        }
        String raw = (String) ((MatchGroups) match.groups()).get(2);
        String upper = raw.toUpperCase(Locale.ROOT);
        Checks.checkNotNullExpressionValue("toUpperCase(...)", upper);
        String clean = StringOps.replace(upper, "-", "");
        String lang = (String) languageAliases.get(clean);
        boolean hasLeading = ((CharSequence) ((MatchGroups) match.groups()).get(1)).length() > 0;
        boolean hasTrailing = ((CharSequence) ((MatchGroups) match.groups()).get(3)).length() > 0;
        CharSequence afterBracket = (CharSequence) ((MatchGroups) match.groups()).get(4);
        boolean hasInnerContent = false;
        int i = 0;
        while (true) {
            if (!(i < afterBracket.length())) {
                break;
            }
            int i2 = i + 1;
            if (!MathUtils.isWhitespace(afterBracket.charAt(i))) {
                hasInnerContent = true;
                break;
            } else {
                i = i2;
            }
        }
        // The title is whatever follows the whole match, trailing separators included, so "FR -
        // Action" gives "Action". A name that is only the tag yields null.
        String remainder = input.substring(match.range().last + 1);
        Checks.checkNotNullExpressionValue("substring(...)", remainder);
        if (remainder.length() == 0) {
            return null;
        }
        // An unknown code is accepted only when it is fully bracketed, at most three letters and
        // not a noise label; for example "[ZZ] News" gives "ZZ".
        if (lang == null && hasLeading && hasTrailing && raw.length() <= 3 && !noiseTags.contains(clean)) {
            lang = clean;
        }
        if (lang == null) {
            return null;
        }
        // A tag counts when it has both brackets, or when it has no opening bracket but has a
        // closing one or a separator such as "-" or ":" after the word. An opening bracket without
        // its closer never counts.
        if ((hasLeading && hasTrailing) || (!hasLeading && (hasTrailing || hasInnerContent))) {
            return new Buffer3(lang, remainder);
        }
        if (hasLeading) {
            return null;
        }
        // A bare short code must be written in capitals and must not be ambiguous. "FR Films"
        // gives ("FR", "Films"), while "Fr Films" and "IT Crowd" are refused.
        if (raw.length() <= 3) {
            String upperRaw = raw.toUpperCase(Locale.ROOT);
            Checks.checkNotNullExpressionValue("toUpperCase(...)", upperRaw);
            if (raw.equals(upperRaw) && !ambiguousCodes.contains(clean)) {
                return new Buffer3(lang, remainder);
            }
        }
        // A bare full language word keeps the whole trimmed name as the title, so "Italian Movies"
        // gives ("IT", "Italian Movies").
        if (raw.length() >= 4) {
            return new Buffer3(lang, StringUtils.trim(input).toString());
        }
        return null;
    }

    /**
     * Tries, in this order: a flag emoji, a leading tag, a leading tag after a VOD, series or film
     * prefix, a leading tag after a short bracketed label, a trailing tag, and finally Arabic
     * script. The first hit wins, the fallback is ("", raw), and the language is never null.
     */
    public static Buffer3 detectLanguage(String raw) {
        if (raw == null) {
            raw = "";
        }
        String name = StringUtils.trim(raw).toString();
        // The length check ensures a second code point exists to read after the first.
        if (name.length() >= 4) {
            int first = name.codePointAt(0);
            int firstSize = Character.charCount(first);
            int second = name.codePointAt(firstSize);
            int secondSize = Character.charCount(second);
            // Two regional indicator symbols form a flag emoji; shift them back to the country letters
            if (127462 <= first && first < 127488 && 127462 <= second && second < 127488) {
                // Example: the regional indicators for G and B give "GB", which countryLanguages
                // maps to "EN".
                String code = "" + ((char) (first - 127397)) + ((char) (second - 127397));
                String title = name.substring(secondSize + firstSize);
                Checks.checkNotNullExpressionValue("substring(...)", title);
                String mapped = (String) ((Map) countryLanguages).get(code);
                if (mapped != null) {
                    code = mapped;
                }
                // The title comes from the trimmed name, with any leading separators removed.
                String remainder = separatorRegex.removeMatch(title);
                return new Buffer3(code, remainder);
            }
        }
        Buffer3 prefix = parseLangPrefix(raw);
        if (prefix != null) {
            return prefix;
        }
        Normalizer2 seriesPrefix = seriesPrefixRegex;
        // The series prefix supplies only the language; the title stays the full raw name, prefix
        // included, e.g. "VOD FR - Action" gives ("FR", "VOD FR - Action").
        if (seriesPrefix.pattern.matcher(raw).find()) {
            Buffer3 inner = parseLangPrefix(seriesPrefix.removeMatch(raw));
            if (inner != null) {
                return new Buffer3(inner.language, raw);
            }
        }
        // Example: "[VIP] FR - Sport" fails the first parse because VIP is a noise label. Once the
        // bracket is cut, "FR - Sport" gives ("FR", "Sport").
        MatchResult bracketMatch = Normalizer2.findMatch(bracketTagRegex, raw);
        if (bracketMatch != null) {
            String remainder = raw.substring(bracketMatch.range().last + 1);
            Checks.checkNotNullExpressionValue("substring(...)", remainder);
            Buffer3 fromRemainder = parseLangPrefix(remainder);
            if (fromRemainder != null) {
                return fromRemainder;
            }
        }
        // Unlike the prefix path, an unknown trailing code is never accepted. "Action (fr)" gives
        // ("FR", "Action") and "Action - FR" is accepted, while "Action FR" and "Action - fr" are
        // refused.
        MatchResult suffix = Normalizer2.findMatch(suffixTagRegex, raw);
        if (suffix != null) {
            String raw2 = (String) ((MatchGroups) suffix.groups()).get(3);
            boolean hasLeading = ((CharSequence) ((MatchGroups) suffix.groups()).get(2)).length() > 0;
            boolean hasTrailing = ((CharSequence) ((MatchGroups) suffix.groups()).get(4)).length() > 0;
            String upper = raw2.toUpperCase(Locale.ROOT);
            Checks.checkNotNullExpressionValue("toUpperCase(...)", upper);
            String lang = (String) languageAliases.get(upper);
            if (lang != null) {
                boolean accepted = true;
                if (!hasLeading || !hasTrailing) {
                    // Without both brackets the tag has to be written in capitals
                    String upperRaw2 = raw2.toUpperCase(Locale.ROOT);
                    Checks.checkNotNullExpressionValue("toUpperCase(...)", upperRaw2);
                    accepted = raw2.equals(upperRaw2);
                    if (accepted && !hasLeading && !hasTrailing) {
                        // Without any bracket the tag must be set off by more than whitespace
                        CharSequence between = (CharSequence) ((MatchGroups) suffix.groups()).get(1);
                        accepted = false;
                        for (int i = 0; i < between.length(); i++) {
                            if (!MathUtils.isWhitespace(between.charAt(i))) {
                                accepted = true;
                                break;
                            }
                        }
                    }
                }
                if (accepted) {
                    // The title is everything before the separator run, so trailing spaces and
                    // dashes are dropped along with the tag.
                    String prefixPart = raw.substring(0, suffix.range().first);
                    Checks.checkNotNullExpressionValue("substring(...)", prefixPart);
                    return new Buffer3(lang, prefixPart);
                }
            }
        }
        // An untagged name in Arabic script is tagged "AR" and keeps the whole name as its title.
        if (arabicRegex.pattern.matcher(raw).find()) {
            return new Buffer3("AR", raw);
        }
        return new Buffer3("", raw);
    }

    /**
     * Returns a display title. A non-null result from LanguageUtils.saveLanguageOrNull is returned
     * as is; otherwise the detected title has its pipes, whitespace and underscores normalised and
     * its words are rejoined.
     */
    public static String cleanTitle(String raw) {
        Checks.checkNotNullParameter("raw", raw);
        String saved = LanguageUtils.saveLanguageOrNull(raw);
        if (saved != null) {
            return saved;
        }
        String name = (String) detectLanguage(raw).title;
        Pattern compile = Pattern.compile("\\s*\\|\\s*");
        Checks.checkNotNullExpressionValue("compile(...)", compile);
        Checks.checkNotNullParameter("input", name);
        String replaceAll = compile.matcher(name).replaceAll(" \u00b7 ");
        Checks.checkNotNullExpressionValue("replaceAll(...)", replaceAll);
        Pattern compile2 = Pattern.compile("\\s+");
        Checks.checkNotNullExpressionValue("compile(...)", compile2);
        String replaceAll2 = compile2.matcher(replaceAll).replaceAll(" ");
        Checks.checkNotNullExpressionValue("replaceAll(...)", replaceAll2);
        String spaced = StringOps.replaceChar(replaceAll2, '_', ' ');
        // An underscore next to a space leaves a double space, e.g. "Top _Gun" becomes "Top  Gun",
        // so runs of spaces are collapsed again here.
        Pattern compile3 = Pattern.compile(" {2,}");
        Checks.checkNotNullExpressionValue("compile(...)", compile3);
        String collapsed = compile3.matcher(spaced).replaceAll(" ");
        Checks.checkNotNullExpressionValue("replaceAll(...)", collapsed);
        CharSequence joinedChars = StringUtils.replaceChars(StringUtils.strip(collapsed).toString(), '-', ':', (char) 183);
        String stripped = StringUtils.strip(joinedChars).toString();
        // When the tag was the whole name, the raw name is returned stripped rather than returning
        // an empty title.
        if (stripped.length() == 0) {
            return StringUtils.strip(raw).toString();
        }
        // A fresh IntHolder is created for each call and handed to the per-word ActionFunction, so
        // state kept in it does not carry over from one title to the next.
        IntHolder state = new IntHolder();
        return ListUtils.joinToString(StringUtils.split(stripped, new char[]{' '}), " ", null, null, new ActionFunction(3, state), 30);
    }

    /**
     * Returns the distinct detected languages in first-seen order. If the choice stored for postId
     * is among them it moves to the front: found [FR, EN, AR] with saved "AR" gives [AR, FR, EN].
     * A stored choice that is absent, or a missing app context, leaves the order unchanged.
     */
    public static List languageChoices(String postId, List genres) {
        Checks.checkNotNullParameter("genres", genres);
        LinkedHashSet found = new LinkedHashSet();
        for (Object genre : genres) {
            Object rawName = ((Map) genre).get("category_name");
            String candidate = (String) detectLanguage(rawName != null ? rawName.toString() : null).language;
            if (candidate.length() > 0) {
                found.add(candidate);
            }
        }
        Context ctx = AppConfig.appContext;
        SharedPreferences prefs = ctx != null ? ctx.getSharedPreferences("bt_vodlang", 0) : null;
        String saved = "";
        if (prefs != null) {
            String stored = prefs.getString(postId, "");
            saved = stored == null ? "" : stored;
        }
        if (saved.length() > 0 && found.contains(saved)) {
            List preferred = Context2.toSingletonList(saved);
            ArrayList rest = new ArrayList();
            for (Object candidate2 : found) {
                if (!Checks.areEqual((String) candidate2, saved)) {
                    rest.add(candidate2);
                }
            }
            return ListUtils.concat(preferred, rest);
        }
        return ListUtils.toList(found);
    }

    /**
     * Writes the choice under postId in the same "bt_vodlang" file that languageChoices reads.
     * apply() writes asynchronously, and nothing is saved when there is no app context.
     */
    public static void saveLanguage(String postId, String language) {
        Checks.checkNotNullParameter("lang", language);
        Context ctx = AppConfig.appContext;
        SharedPreferences prefs = ctx != null ? ctx.getSharedPreferences("bt_vodlang", 0) : null;
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                SharedPreferences.Editor putString = edit.putString(postId, language);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }
}
