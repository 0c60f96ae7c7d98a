/*
 * One click listener is shared by three different controls: a PIN keypad key (mode 0), a PIN-box
 * delete key (mode 1) and an add-to-watch-list button for a guide program (mode 2). Each
 * constructor fixes the mode and stores its arguments in the generic fields. onClick then casts
 * them back according to that mode, so a field holds a different type in each mode. Mode 2 updates
 * the in-memory watch list in AppConfig.seriesList and also saves it into the profile file on
 * disk.
 */
package app.tv;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

public final class ClickAction implements View.OnClickListener {
    /**
     * Set by the constructor overload and never changed. It selects the onClick branch and decides
     * how the other fields are cast.
     */
    public final int mode;
    public final Object view;
    public final Serializable data;
    public final Object target;
    public final Object extra;
    public final Object context;

    /**
     * Mode 0: target is a label cleared on each press and data is the key label. context holds the
     * PIN text, extra holds the submit Callback, and view shows one dot per digit.
     */
    public ClickAction(TextView target, String data, ObjectRef context, ObjectRef extra, TextView view) {
        this.mode = 0;
        this.target = target;
        this.data = data;
        this.context = context;
        this.extra = extra;
        this.view = view;
    }

    /**
     * Mode 1: target is a flag that makes the key do nothing while true, view holds the per-box
     * digits and data is the cursor index. context and extra are the lists passed on to
     * ParentalControl.updatePinBoxes.
     */
    public ClickAction(Ref.BooleanRef target, String[] view, Ref.IntRef data, List context, List extra) {
        this.mode = 1;
        this.target = target;
        this.view = view;
        this.data = data;
        this.context = context;
        this.extra = extra;
    }

    /**
     * Mode 2: target is the channel entry that goes into the watch list, view is the guide
     * program, and data is the stream id used for the duplicate check.
     */
    public ClickAction(Map target, Map view, LiveAndEpgActivity context, Dialog extra, String data) {
        this.mode = 2;
        this.target = target;
        this.view = view;
        this.context = context;
        this.extra = extra;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TextView textView = (TextView) this.target;
                textView.setText("");
                String key = (String) this.data;
                ObjectRef pinRef = (ObjectRef) this.context;
                ObjectRef submitRef = (ObjectRef) this.extra;
                TextView dotsView = (TextView) this.view;
                // Backspace removes one char only when the PIN is not empty, and OK submits
                // whatever has been typed. Any other key is appended only while fewer than four
                // chars are held, so the PIN never grows beyond four.
                if (Intrinsics.areEqual(key, "⌫")) {
                    if (((CharSequence) pinRef.value).length() > 0) {
                        pinRef.value = StringUtils.dropLast(1, (String) pinRef.value);
                    }
                } else if (Intrinsics.areEqual(key, "OK")) {
                    ((Callback) submitRef.value).invoke();
                } else if (((String) pinRef.value).length() < 4) {
                    pinRef.value = ((String) pinRef.value) + key;
                }
                dotsView.setText(StringOps.repeat(((String) pinRef.value).length(), "•"));
                // Auto-submits when a digit key leaves the PIN at four chars. For example, "123"
                // plus "4" gives "1234" and four dots, then the callback runs. A fifth digit key
                // is not appended but still submits again, because the length is still four.
                if (((String) pinRef.value).length() == 4 && !Intrinsics.areEqual(key, "OK") && !Intrinsics.areEqual(key, "⌫")) {
                    ((Callback) submitRef.value).invoke();
                }
                break;
            case 1:
                Ref.BooleanRef boolRef = (Ref.BooleanRef) this.target;
                if (!boolRef.element) {
                    String[] digits = (String[]) this.view;
                    Ref.IntRef position = (Ref.IntRef) this.data;
                    // an empty slot moves the cursor back to the previous one
                    if (digits[position.element].length() == 0) {
                        int current = position.element;
                        if (current > 0) {
                            position.element = current - 1;
                        }
                    }
                    // Trims the last char of the slot under the cursor. For example, digits
                    // ["1","2","",""] at index 2 move the cursor to index 1, which is then cleared
                    // to "", and the cursor stays there.
                    int index = position.element;
                    digits[index] = StringUtils.dropLast(1, digits[index]);
                    ParentalControl.INSTANCE.updatePinBoxes((List) this.context, position, (List) this.extra, digits);
                }
                break;
            default:
                Map map = (Map) this.target;
                Map program = (Map) this.view;
                LiveAndEpgActivity liveAndEpgActivity = (LiveAndEpgActivity) this.context;
                Dialog dialog = (Dialog) this.extra;
                String streamId = (String) this.data;
                Map entry = MapUtils.toMutableMap(map);
                Object startValue = program.get("start_timestamp");
                Object stopValue = program.get("stop_timestamp");
                // Timestamps may arrive as numbers or numeric strings, and both are truncated to
                // whole seconds, e.g. "1234.9" gives 1234. A missing or unparseable value gives 0.
                long start = 0L;
                if (startValue instanceof Number) {
                    start = (long) ((Number) startValue).doubleValue();
                } else if (startValue instanceof String) {
                    Double parsed = StringNumbersKt.parseDoubleOrNull((String) startValue);
                    if (parsed != null) {
                        start = (long) parsed.doubleValue();
                    }
                }
                long stop = 0L;
                if (stopValue instanceof Number) {
                    stop = (long) ((Number) stopValue).doubleValue();
                } else if (stopValue instanceof String) {
                    Double parsed = StringNumbersKt.parseDoubleOrNull((String) stopValue);
                    if (parsed != null) {
                        stop = (long) parsed.doubleValue();
                    }
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                simpleDateFormat.format(new Date(start * 1000));
                simpleDateFormat.format(new Date(stop * 1000));
                System.currentTimeMillis();
                Objects.toString(startValue);
                Objects.toString(stopValue);
                // The entry keeps the normalized longs rather than the raw guide values.
                entry.put("start_timestamp", Long.valueOf(start));
                entry.put("stop_timestamp", Long.valueOf(stop));
                Object titleValue = program.get("title");
                String title = titleValue != null ? titleValue.toString() : null;
                if (title == null) {
                    title = "";
                }
                // A blank or missing title is stored as an empty string; any other title passes
                // through the activity's sanitizeText.
                entry.put("title", !StringUtils.isBlank(title) ? LiveAndEpgActivity.sanitizeText(liveAndEpgActivity, title) : "");
                ArrayList watchList = AppConfig.seriesList;
                if (!watchList.isEmpty()) {
                    Iterator it = watchList.iterator();
                    while (it.hasNext()) {
                        Map saved = (Map) it.next();
                        Object savedId = saved.get("stream_id");
                        // Saved ids are compared only by the part before the first dot, so a saved
                        // "42.0" matches stream id "42".
                        boolean sameStream = Intrinsics.areEqual(savedId != null ? StringUtils2.substringBefore(savedId.toString(), ".") : null, streamId);
                        Object savedStartValue = saved.get("start_timestamp");
                        long savedStart = 0L;
                        if (savedStartValue instanceof Number) {
                            savedStart = (long) ((Number) savedStartValue).doubleValue();
                        } else if (savedStartValue instanceof String) {
                            Double parsed = StringNumbersKt.parseDoubleOrNull((String) savedStartValue);
                            if (parsed != null) {
                                savedStart = (long) parsed.doubleValue();
                            }
                        }
                        Object savedStopValue = saved.get("stop_timestamp");
                        long savedStop = 0L;
                        if (savedStopValue instanceof Number) {
                            savedStop = (long) ((Number) savedStopValue).doubleValue();
                        } else if (savedStopValue instanceof String) {
                            Double parsed = StringNumbersKt.parseDoubleOrNull((String) savedStopValue);
                            if (parsed != null) {
                                savedStop = (long) parsed.doubleValue();
                            }
                        }
                        // the program is already in the watch list
                        if (sameStream && savedStart == start && savedStop == stop) {
                            // A match on stream, start and stop closes the dialog without touching
                            // memory or disk.
                            dialog.dismiss();
                            return;
                        }
                    }
                }
                ArrayList seriesList = AppConfig.seriesList;
                // The in-memory list is updated before the save, so it keeps the new entry even if
                // the file is missing or writing fails.
                seriesList.add(entry);
                try {
                    File file = new File(liveAndEpgActivity.getFilesDir(), "profiles/data.json");
                    if (file.exists()) {
                        JSONObject root = new JSONObject(FileUtils.readText(file));
                        JSONObject profiles = root.optJSONObject("profiles");
                        if (profiles != null) {
                            // The watch list lives under profiles, then the current server URL,
                            // then the current session id. If any of these levels is absent,
                            // nothing is written.
                            JSONObject server = profiles.optJSONObject(AppConfig.serverUrl);
                            if (server != null) {
                                JSONObject session = server.optJSONObject(AppConfig.sessionId);
                                if (session != null) {
                                    // The whole list is serialized again and replaces the
                                    // session's watchList array, rather than one item being
                                    // appended.
                                    JSONArray jSONArray = new JSONArray();
                                    Iterator it2 = seriesList.iterator();
                                    while (it2.hasNext()) {
                                        Map item = (Map) it2.next();
                                        JSONObject json = new JSONObject();
                                        item.forEach(new EntryConsumer(new EntryAction(2, json)));
                                        jSONArray.put(json);
                                    }
                                    session.put("watchList", jSONArray);
                                    String string = root.toString(4);
                                    Intrinsics.checkExpressionNotNull(
                                            "toString(...)", string
                                    );
                                    FileUtils.writeText(file, string);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Read, parse and write errors are only printed, and the dialog is still
                    // dismissed below.
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
        }
    }
}
