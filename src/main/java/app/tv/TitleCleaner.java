/*
 * Static helpers that take raw titles apart into a clean name, a prefix tag and a canonical
 * quality, and that judge whether a title is mostly symbols. cleanTitle maps superscript letters,
 * removes a leading pipe, bracket or upper-case prefix, and then pulls the last quality tag out of
 * the rest. normalizeQuality is the shared test for whether a token is a quality word.
 * extractDisplayName strips quality tokens, years and trailing separators for display.
 * hasTooManySymbolsCached memoises the symbol check in a synchronized map.
 */
package app.tv;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class TitleCleaner {
    /**
     * Memo for hasTooManySymbolsCached, keyed by the exact title and guarded by locking on the map
     * itself.
     */
    public static final HashMap nameCache;
    public static final LruMap cacheConfig = new LruMap(512, 0.75f, true, 1);
    public static final TextRegex multiSpaceRegex = new TextRegex(" {2,}");
    /**
     * Runs of three or more characters that are not letters, digits, whitespace or a pipe.
     */
    public static final TextRegex symbolRunRegex = new TextRegex("[^\\p{L}\\p{N}\\s|]{3,}");
    public static final TextRegex nonWordRegex = new TextRegex("[^\\p{L}\\p{N}+&']+");
    /**
     * Combining diacritical marks, which NFD splits off from accented letters.
     */
    public static final TextRegex combiningMarkRegex = new TextRegex("[\u0300-\u036f]+");

    static {
        nameCache = new HashMap();
    }

    /**
     * Counts letters and digits, and counts symbols, meaning characters that are neither those nor
     * whitespace-like as CharChecks decides. Fewer than 6 symbols gives false, and more symbols
     * than letters and digits gives true. Otherwise two or more symbol runs are needed. Example:
     * "Hello ***World***" has 10 letters and 6 symbols, with two "***" runs, so the result is
     * true.
     */
    public static boolean hasTooManySymbols(String str) {
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            if (Character.isLetterOrDigit(str.charAt(i2))) {
                i++;
            }
        }
        int i3 = 0;
        for (int i4 = 0; i4 < str.length(); i4++) {
            char charAt = str.charAt(i4);
            if (!Character.isLetterOrDigit(charAt) && !CharChecks.isWhitespaceLike(charAt)) {
                i3++;
            }
        }
        if (i3 < 6) {
            return false;
        }
        if (i3 > i) {
            return true;
        }
        int i5 = 0;
        Iterator it = new SequenceIterator(TextRegex.findAll(symbolRunRegex, str));
        while (it.hasNext()) {
            it.next();
            i5++;
            if (i5 < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        if (i5 >= 2) {
            return true;
        }
        return false;
    }

    /**
     * The map is wiped whole once it exceeds 8000 entries, so it holds at most 8001 before the
     * next clear.
     */
    public static boolean hasTooManySymbolsCached(String str) {
        HashMap hashMap = nameCache;
        boolean booleanValue;
        synchronized (hashMap) {
            if (hashMap.size() > 8000) {
                hashMap.clear();
            }
            Object obj = hashMap.get(str);
            if (obj == null) {
                obj = Boolean.valueOf(hasTooManySymbols(str));
                hashMap.put(str, obj);
            }
            booleanValue = ((Boolean) obj).booleanValue();
        }
        return booleanValue;
    }

    /**
     * Decomposes, drops the accents and lowercases, e.g. "Élan" becomes "elan".
     */
    public static String normalizeForSearch(String str) {
        NullChecks.checkParameter("s", str);
        String normalize = Normalizer.normalize(str, Normalizer.Form.NFD);
        NullChecks.checkResult("normalize(...)", normalize);
        String replace = combiningMarkRegex.replace(normalize, "");
        Locale locale = Locale.ROOT;
        String lowerCase = replace.toLowerCase(locale);
        NullChecks.checkResult("toLowerCase(...)", lowerCase);
        return lowerCase;
    }

    /**
     * Matches these markers as substrings of the lowercased title, so "Club 18+" and any word
     * containing "xxx" count.
     */
    public static boolean isAdultTitle(String str) {
        String lowerCase = str.toLowerCase(Locale.ROOT);
        NullChecks.checkResult("toLowerCase(...)", lowerCase);
        return StringUtils.contains(lowerCase, "xxx", false) || StringUtils.contains(lowerCase, "adult", false) || StringUtils.contains(lowerCase, "porn", false) || StringUtils.contains(lowerCase, "+18", false) || StringUtils.contains(lowerCase, "18+", false);
    }

    /**
     * A leading run of pipe-delimited tokens of 1 to 10 characters, e.g. "|FR| |HD| ", with group
     * 1 holding the run.
     */
    public static final TextRegex pipePrefixRegex = new TextRegex("^\\s*((?:\\|[^|]{1,10}\\|?\\s*)+)\\|?\\s*");
    public static final TextRegex countryPrefixRegex = new TextRegex("^\\s*\\[([A-Za-z]{2,3})\\]\\s*");
    /**
     * Two to five capitals followed by ':' or '-' and whitespace, or by '_', e.g. "FR: ".
     */
    public static final TextRegex upperPrefixRegex = new TextRegex("^\\s*([A-Z]{2,5})\\s*(?:[:\\-]\\s+|_\\s*)");
    /**
     * Group 1 is the start or the delimiter before the tag, and group 2 is the tag. The tag must
     * be followed by the end, whitespace, ')', ']' or '+'.
     */
    public static final TextRegex qualityTagRegex = new TextRegex("(?i)(^|[\\s\\-_(\\[])(4K|UHD|FHD|1080P|HD|720P|SD)(?=$|[\\s)\\]+])");
    public static final TextRegex qualityTokenRegex = new TextRegex("(?i)\\s*[\\(\\[]\\s*(vost(fr)?|multi|uhd|4k|fhd|hd|sd|hdr|hevc|x265|x264|bluray|blu-ray|webrip|web-dl|truefrench|french|multi ?vf[fiq]?|vf[fiq]?|vo|3d)\\s*[\\)\\]]");
    public static final TextRegex bracketTagRegex = new TextRegex("\\s+(4K|UHD|FHD|HDR|HEVC|BLURAY|WEBRIP|VOSTFR|VOST|MULTI|1080p|720p|2160p)(?![\\p{L}\\p{N}])");
    /**
     * A bracketed 19xx or 20xx year at the very end of the title.
     */
    public static final TextRegex yearRegex = new TextRegex("\\s*[\\(\\[](19|20)[0-9]{2}[\\)\\]]\\s*$");
    public static final TextRegex trailingSeparatorRegex = new TextRegex("\\s*[-\u2013|:]+\\s*$");
    // Superscript modifier letters mapped to their plain counterparts
    public static final Object ultraBoldMap = MapUtils.mapOf(new KeyValuePair('\u1d34', 'H'), new KeyValuePair('\u1d30', 'D'), new KeyValuePair('\u1da0', 'F'), new KeyValuePair('\u1d41', 'U'), new KeyValuePair('\u02e2', 'S'), new KeyValuePair('\u1d37', 'K'), new KeyValuePair('\u2074', '4'));

    /**
     * Returns Channel2 built from the cleaned name, the prefix and the quality, where prefix and
     * quality may be "". Only one prefix rule applies, tried in the order pipe, then bracket, then
     * capitals.
     */
    public static Channel2 cleanTitle(String str) {
        String trim;
        RegexMatch lastMatch;
        NullChecks.checkParameter("raw", str);
        ArrayList arrayList = new ArrayList(str.length());
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            Character ch = (Character) ((Map) ultraBoldMap).get(Character.valueOf(charAt));
            if (ch != null) {
                charAt = ch.charValue();
            }
            arrayList.add(Character.valueOf(charAt));
        }
        String trim2 = StringUtils.trim(ListUtils.joinToString(arrayList, "", null, null, null, 62)).toString();
        TextRegex textRegex = pipePrefixRegex;
        RegexMatch match = TextRegex.match(textRegex, trim2);
        String quality = "";
        if (match != null && StringOps.contains(trim2, "|", false)) {
            Iterable split = StringUtils.split((CharSequence) ((MatchGroups) match.groups()).get(1), new String[]{"|"}, 6);
            ArrayList arrayList2 = new ArrayList(IterableSizes.collectionSizeOrDefault(split));
            Iterator it = split.iterator();
            while (it.hasNext()) {
                arrayList2.add(StringUtils.trim((String) it.next()).toString());
            }
            ArrayList arrayList3 = new ArrayList();
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((String) next).length() > 0) {
                    arrayList3.add(next);
                }
            }
            // For each token, a quality word overwrites quality so the last one wins, and the
            // first non-quality token, uppercased, becomes the prefix. Example: "|FR| |HD| TF1"
            // gives tokens FR and HD, so the prefix is "FR", the quality is "HD" and the name is
            // "TF1".
            Iterator it3 = arrayList3.iterator();
            String str3 = "";
            while (it3.hasNext()) {
                String str4 = (String) it3.next();
                String normalizeQuality = normalizeQuality(str4);
                if (normalizeQuality.length() > 0) {
                    quality = normalizeQuality;
                } else if (str3.length() == 0) {
                    str3 = str4.toUpperCase(Locale.ROOT);
                    NullChecks.checkResult("toUpperCase(...)", str3);
                }
            }
            trim2 = trim2.substring(match.range().last + 1);
            NullChecks.checkResult("substring(...)", trim2);
            trim2 = StringUtils.trim(trim2).toString();
            trim = str3;
        } else {
            // "[fr] News" gives prefix "FR" and name "News".
            RegexMatch match2 = TextRegex.match(countryPrefixRegex, trim2);
            if (match2 != null) {
                trim = ((String) ((MatchGroups) match2.groups()).get(1)).toUpperCase(Locale.ROOT);
                NullChecks.checkResult("toUpperCase(...)", trim);
                trim2 = trim2.substring(match2.range().last + 1);
                NullChecks.checkResult("substring(...)", trim2);
                trim2 = StringUtils.trim(trim2).toString();
            } else {
                RegexMatch match3 = TextRegex.match(upperPrefixRegex, trim2);
                // A capitals prefix that is itself a quality word is left in the title, e.g. "HD -
                // News" gets no prefix.
                if (match3 != null && normalizeQuality((String) ((MatchGroups) match3.groups()).get(1)).length() == 0) {
                    trim = (String) ((MatchGroups) match3.groups()).get(1);
                    trim2 = trim2.substring(match3.range().last + 1);
                    NullChecks.checkResult("substring(...)", trim2);
                    trim2 = StringUtils.trim(trim2).toString();
                } else {
                    trim = "";
                }
            }
        }
        // Use the last quality tag found in the title
        Iterator it5 = new SequenceIterator(TextRegex.findAll(qualityTagRegex, trim2));
        if (!it5.hasNext()) {
            lastMatch = null;
        } else {
            Object next2 = it5.next();
            while (it5.hasNext()) {
                next2 = it5.next();
            }
            lastMatch = (RegexMatch) next2;
        }
        RegexMatch matchResult2 = lastMatch;
        // Only a tag that normalises to a known quality is used or removed.
        if (matchResult2 != null) {
            String normalizeQuality2 = normalizeQuality((String) ((MatchGroups) matchResult2.groups()).get(2));
            if (normalizeQuality2.length() > 0) {
                // A quality found in the title replaces one from the pipe tokens unless it is SD,
                // so "|FHD| Film SD" keeps FHD.
                if (quality.length() == 0 || !normalizeQuality2.equals("SD")) {
                    quality = normalizeQuality2;
                }
                // Cuts out the whole match and then puts back group 1, so only the tag is removed
                // while its leading delimiter stays.
                String substring = trim2.substring(0, matchResult2.range().first);
                NullChecks.checkResult("substring(...)", substring);
                Object str5 = ((MatchGroups) matchResult2.groups()).get(1);
                String substring2 = trim2.substring(matchResult2.range().last + 1);
                NullChecks.checkResult("substring(...)", substring2);
                String sb = substring + str5 + substring2;
                Pattern compile = Pattern.compile("\\s{2,}");
                NullChecks.checkResult("compile(...)", compile);
                NullChecks.checkParameter("input", sb);
                String replaceAll = compile.matcher(sb).replaceAll(" ");
                NullChecks.checkResult("replaceAll(...)", replaceAll);
                trim2 = StringUtils.trim(StringUtils.replaceChars(StringUtils.trim(replaceAll).toString(), '-', '_', '(', '[')).toString();
            }
        }
        // When stripping leaves nothing, the trimmed raw input is used, before the superscript
        // mapping was applied.
        if (trim2.length() == 0) {
            trim2 = StringUtils.trim(str).toString();
        }
        Channel2 channel2 = new Channel2(trim2, trim, quality);
        return channel2;
    }

    /**
     * Null, blank or the literal "null" gives "". Example: "|FR| Movie (2019) [VOSTFR]" loses the
     * pipe prefix, then " [VOSTFR]", then " (2019) ", leaving "Movie".
     */
    public static String extractDisplayName(String str) {
        String trim = str != null ? StringUtils.trim(str).toString() : null;
        if (trim == null) {
            trim = "";
        }
        if (trim.length() == 0 || trim.equals("null")) {
            return "";
        }
        String str2 = trim;
        if (StringOps.contains(trim, "|", false)) {
            RegexMatch match = TextRegex.match(pipePrefixRegex, trim);
            if (match != null) {
                str2 = trim.substring(match.range().last + 1);
                NullChecks.checkResult("substring(...)", str2);
            }
        }
        String trim2 = StringUtils.trim(multiSpaceRegex.replace(trailingSeparatorRegex.replace(yearRegex.replace(bracketTagRegex.replace(qualityTokenRegex.replace(str2, " "), " "), ""), ""), " ")).toString();
        // If cleaning empties the text, the trimmed input with any prefix still in place is
        // returned instead.
        return trim2.length() == 0 ? trim : trim2;
    }

    // The screens' short name for extractDisplayName.
    public static String clean(String str) {
        return extractDisplayName(str);
    }

    /**
     * Case-insensitive mapping to 4K, FHD, HD or SD, with UHD→4K, 1080P→FHD and 720P→HD. Every
     * other token, 2160P included, gives "", which callers read as not a quality.
     */
    public static String normalizeQuality(String str) {
        String upperCase = str.toUpperCase(Locale.ROOT);
        NullChecks.checkResult("toUpperCase(...)", upperCase);
        switch (upperCase) {
            case "4K":
                return "4K";
            case "HD":
                return "HD";
            case "SD":
                return "SD";
            case "FHD":
                return "FHD";
            case "UHD":
                return "4K";
            case "720P":
                return "HD";
            case "1080P":
                return "FHD";
            default:
                return "";
        }
    }
}
