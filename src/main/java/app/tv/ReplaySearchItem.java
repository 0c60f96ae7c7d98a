/*
 * Immutable value type for one replay search result, holding a title, a description, start and end
 * strings, a duration label, and start and end dates. equals, hashCode and toString all work from
 * the same seven fields, so two items built from equal values compare equal and hash alike.
 * Description and duration label are checked for null at construction; the other five fields may
 * be null.
 */
package app.tv;

import java.util.Date;
import java.util.Objects;

public final class ReplaySearchItem {
    public final String title;
    public final String description;
    public final String start;
    public final String end;
    public final Date startDate;
    public final Date endDate;
    public final String durationLabel;

    /**
     * Argument order differs from field order: the duration label comes fifth, before the two
     * dates.
     */
    public ReplaySearchItem(String str, String str2, String str3, String str4, String str5, Date date, Date date2) {
        Checks.checkNotNullParameter("description", str2);
        Checks.checkNotNullParameter("durationLabel", str5);
        this.title = str;
        this.description = str2;
        this.start = str3;
        this.end = str4;
        this.durationLabel = str5;
        this.startDate = date;
        this.endDate = date2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplaySearchItem)) {
            return false;
        }
        ReplaySearchItem replaySearchItem = (ReplaySearchItem) obj;
        // All seven fields must match; the two Date fields are compared through Date equality,
        // meaning the same instant.
        return Checks.areEqual(this.title, replaySearchItem.title) && Checks.areEqual(this.description, replaySearchItem.description) && Checks.areEqual(this.start, replaySearchItem.start) && Checks.areEqual(this.end, replaySearchItem.end) && Checks.areEqual(this.durationLabel, replaySearchItem.durationLabel) && Checks.areEqual(this.startDate, replaySearchItem.startDate) && Checks.areEqual(this.endDate, replaySearchItem.endDate);
    }

    public final int hashCode() {
        // Title and both dates go through Objects.hashCode, so a null title or date contributes 0
        // rather than throwing.
        return Objects.hashCode(this.endDate) + ((Objects.hashCode(this.startDate) + LocaleUtils.mixHash(this.durationLabel, LocaleUtils.mixHash(this.end, LocaleUtils.mixHash(this.start, LocaleUtils.mixHash(this.description, Objects.hashCode(this.title) * 31, 31), 31), 31), 31)) * 31);
    }

    public final String toString() {
        String str = this.title;
        String str2 = this.description;
        String str3 = this.start;
        String str4 = this.end;
        String str5 = this.durationLabel;
        Date date = this.startDate;
        Date date2 = this.endDate;
        // Output looks like ReplaySearchItem(title=…, description=…, …, endDate=…), with Date
        // values shown by their own toString.
        StringBuilder sb = new StringBuilder("ReplaySearchItem(title=");
        sb.append(str);
        sb.append(", description=");
        sb.append(str2);
        sb.append(", start=");
        // appendFields is passed the start and end values with the labels between them, keeping
        // the field order that equals and hashCode use.
        LocaleUtils.appendFields(sb, str3, ", end=", str4, ", durationLabel=");
        sb.append(str5);
        sb.append(", startDate=");
        sb.append(date);
        sb.append(", endDate=");
        sb.append(date2);
        sb.append(")");
        return sb.toString();
    }
}
