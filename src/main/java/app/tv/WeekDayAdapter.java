/*
 * Supplies dayCount header labels for a calendar grid, starting from firstDayOfWeek and wrapping
 * past dayCount back to 1. getItem returns the wrapped day number, and getView writes that day's
 * localized name into a recycled or newly inflated TextView. Every getView call reuses one shared
 * Calendar, setting its day field before reading the name.
 */
package app.tv;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import java.util.Calendar;
import java.util.Locale;

public final class WeekDayAdapter extends BaseAdapter {
    /**
     * 4 on API 26 and later, 1 otherwise; passed as the style when reading the visible label's
     * display name.
     */
    public static final int DISPLAY_STYLE;
    public final Calendar calendar = CalendarFactory.newCalendar(null);
    public final int dayCount = calendar.getMaximum(7);
    public final int firstDayOfWeek;

    static {
        DISPLAY_STYLE = Build.VERSION.SDK_INT >= 26 ? 4 : 1;
    }

    public WeekDayAdapter() {
        this.firstDayOfWeek = this.calendar.getFirstDayOfWeek();
    }

    public WeekDayAdapter(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.dayCount;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        int i = this.dayCount;
        if (position >= i) {
            return null;
        }
        int dayOfWeek = position + this.firstDayOfWeek;
        // Example: with dayCount 7 and firstDayOfWeek 2, position 6 gives 8, which wraps to 1;
        // positions at or beyond dayCount return null.
        return Integer.valueOf(dayOfWeek > i ? dayOfWeek - i : dayOfWeek);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (convertView == null) {
            textView = (TextView) ViewInflater.inflate(parent, R.layout.mtrl_calendar_day_of_week, parent, false);
        }
        int dayOfWeek = position + this.firstDayOfWeek;
        int i = this.dayCount;
        if (dayOfWeek > i) {
            // Wrapping is a single subtraction, so firstDayOfWeek must lie between 1 and dayCount
            // for every position to map to a valid day.
            dayOfWeek -= i;
        }
        Calendar calendar = this.calendar;
        calendar.set(7, dayOfWeek);
        textView.setText(calendar.getDisplayName(7, DISPLAY_STYLE, textView.getResources().getConfiguration().locale));
        // The content description uses the default locale and style 2, while the visible text uses
        // the view's configuration locale and DISPLAY_STYLE.
        textView.setContentDescription(String.format(parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header), calendar.getDisplayName(7, 2, Locale.getDefault())));
        return textView;
    }
}
