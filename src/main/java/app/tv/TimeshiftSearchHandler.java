/*
 * Handles three kinds of events for the timeshift search screen, chosen by mode at construction.
 * Mode 0 applies an on-screen key to the query builder. Mode 1 replaces the query with picked text
 * and then posts a FocusRunnable on the result grid. Any other mode turns a picked replay item
 * into a timeshift stream URL and starts the player with it. Modes 0 and 1 write the query to
 * txtQuery and call showResults, and every mode returns UnitValue.INSTANCE.
 */
package app.tv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.SearchTimeshiftActivity;
import com.bridatia.tv.myandroidtv.TimeShifPlayer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeshiftSearchHandler implements Action, ActionHandler {
    public final int mode;
    public final SearchTimeshiftActivity activity;

    public TimeshiftSearchHandler(SearchTimeshiftActivity searchTimeshiftActivity, int i) {
        this.mode = i;
        this.activity = searchTimeshiftActivity;
    }

    @Override // app.tv.Action
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                SearchTimeshiftActivity activity = this.activity;
                StringBuilder sb = activity.query;
                String str = (String) obj;
                int initialFlag = SearchTimeshiftActivity.INITIAL_FLAG;
                NullChecks.checkNotNullParameter("key", str);
                // The hashCode switch picks a candidate and equals confirms it. Any key other than
                // CLEAR, SPACE or DELETE, including one that only shares a hash, is appended as
                // typed.
                switch (str.hashCode()) {
                    case 64208429:
                        if (str.equals("CLEAR")) {
                            SearchInputHelper.clearBuilder(sb);
                            break;
                        } else {
                            sb.append(str);
                            break;
                        }
                    case 79100134:
                        if (str.equals("SPACE")) {
                            sb.append(" ");
                            break;
                        } else {
                            sb.append(str);
                            break;
                        }
                    case 2012838315:
                        // DELETE removes the last character. On an empty query it does nothing and
                        // falls through to the break below.
                        if (str.equals("DELETE")) {
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                                break;
                            }
                        } else {
                            sb.append(str);
                            break;
                        }
                        break;
                    default:
                        sb.append(str);
                        break;
                }
                TextView textView = activity.txtQuery;
                // A null txtQuery makes throwUninitialized throw, naming the field; the same
                // pattern guards rvGrid below.
                if (textView == null) {
                    NullChecks.throwUninitialized("txtQuery");
                    throw null;
                }
                textView.setText(sb.toString());
                activity.showResults();
                return UnitValue.INSTANCE;
            }
            case 1: {
                SearchTimeshiftActivity activity = this.activity;
                String str = (String) obj;
                int initialFlag = SearchTimeshiftActivity.INITIAL_FLAG;
                NullChecks.checkNotNullParameter("selectedText", str);
                StringBuilder sb = activity.query;
                // The selected text replaces the whole query rather than being appended to it.
                SearchInputHelper.clearBuilder(sb);
                sb.append(str);
                TextView textView = activity.txtQuery;
                if (textView == null) {
                    NullChecks.throwUninitialized("txtQuery");
                    throw null;
                }
                textView.setText(sb.toString());
                activity.showResults();
                View view = activity.rvGrid;
                if (view != null) {
                    // The FocusRunnable is posted to the grid, so it runs after the view updates
                    // already queued on the UI thread.
                    view.post(new FocusRunnable(activity, 1));
                    return UnitValue.INSTANCE;
                }
                NullChecks.throwUninitialized("rvGrid");
                throw null;
            }
            default: {
                ReplaySearchItem replaySearchItem = (ReplaySearchItem) obj;
                SearchTimeshiftActivity activity = this.activity;
                int initialFlag = SearchTimeshiftActivity.INITIAL_FLAG;
                NullChecks.checkNotNullParameter("item", replaySearchItem);
                String streamId = LocaleUtils.orDefault(activity.streamId, ".");
                // No player is started when the stream id is blank; the item is ignored and Unit
                // is still returned.
                if (!StringUtils.isBlank(streamId)) {
                    // Takes the duration in whole seconds, clamped at 0 if the end is before the
                    // start, then whole minutes with a floor of 1. For example, 5400 s gives 90,
                    // and 30 s gives 0, which becomes 1.
                    long durationSeconds = (replaySearchItem.endDate.getTime() - replaySearchItem.startDate.getTime()) / 1000;
                    if (durationSeconds < 0) {
                        durationSeconds = 0;
                    }
                    int minutes = Math.max(1, (int) (durationSeconds / 60));
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
                    Date date = replaySearchItem.startDate;
                    // The start is shifted by TIME_OFFSET milliseconds, then formatted as
                    // yyyy-MM-dd:HH-mm. Formatting uses Locale.US digits and the default time
                    // zone.
                    String startStamp = dateFormat.format(new Date(date.getTime() + LocalizedText.TIME_OFFSET));
                    String scheme = AppConfig.scheme;
                    String host = AppConfig.host;
                    String port = AppConfig.port;
                    String basePath = AppConfig.basePath;
                    String username = AppConfig.username;
                    String password = AppConfig.password;
                    StringBuilder sb = StringBuilderFactory.builderOf(scheme, "://", host, ":", port);
                    LocaleUtils.appendSegments(sb, basePath, "/timeshift/", username, "/");
                    sb.append(password);
                    sb.append("/");
                    sb.append(minutes);
                    sb.append("/");
                    sb.append(startStamp);
                    sb.append("/");
                    sb.append(streamId);
                    sb.append(".ts");
                    String replayUrl = sb.toString();
                    Intent intent = new Intent(activity, (Class<?>) TimeShifPlayer.class);
                    // The stream_id extra is the activity's raw streamId, not the defaulted value
                    // used in the URL.
                    intent.putExtra("stream_id", activity.streamId);
                    intent.putExtra("name", activity.streamName);
                    intent.putExtra("stream_icon", activity.streamIcon);
                    intent.putExtra("replay_url", replayUrl);
                    activity.startActivity(intent);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
