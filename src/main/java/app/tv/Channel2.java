/*
 * Immutable channel value made of name, language and an optional quality. Equality compares all
 * three fields. Name and language must be non-null at construction, while quality may be null.
 */
package app.tv;

public final class Channel2 {

    public final String name;
    public final String language;
    public final String quality;

    /** The cleaned title, as the live screens read it. */
    public final String getPrimary() {
        return name;
    }

    public Channel2(String name, String lang, String quality) {
        // Only name and lang are checked, and they are checked before any field is set; a null
        // quality is accepted.
        Checks.checkParameter("name", name);
        Checks.checkParameter("lang", lang);
        this.name = name;
        this.language = lang;
        this.quality = quality;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Channel2)) {
            return false;
        }
        Channel2 channel2 = (Channel2) other;
        return Checks.areEqual(this.name, channel2.name) && Checks.areEqual(this.language, channel2.language) && Checks.areEqual(this.quality, channel2.quality);
    }

    public final int hashCode() {
        // A null quality adds 0. Otherwise the quality hash is added to what hashStep returns for
        // the language and the name hash times 31.
        return (this.quality == null ? 0 : this.quality.hashCode()) + StringUtils2.hashStep(this.language, this.name.hashCode() * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Channel(name=");
        sb.append(this.name);
        sb.append(", lang=");
        sb.append(this.language);
        sb.append(", quality=");
        // The quality and the closing ")" are passed to appendAndBuild to finish text such as
        // "Channel(name=A, lang=fr, quality=HD".
        return StringUtils2.appendAndBuild(sb, this.quality, ")");
    }
}
