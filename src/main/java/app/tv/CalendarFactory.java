/*
 * Builds UTC calendars for the date picker: a given calendar's instant is copied as is, while a
 * null source yields midnight UTC on the date that today has in the device's default time zone.
 */
package app.tv;

import java.util.Calendar;
import java.util.TimeZone;

// UTC calendars for the date picker; a null source gives today's calendar.
public final class CalendarFactory {
    private CalendarFactory() {
    }

    public static Calendar newCalendar(Calendar source) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (source == null) {
            // Clearing first zeroes the hour, minute, second and millisecond fields, so only the
            // date set next counts.
            calendar.clear();
            Calendar now = Calendar.getInstance();
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        } else {
            calendar.setTimeInMillis(source.getTimeInMillis());
        }
        return calendar;
    }
}
