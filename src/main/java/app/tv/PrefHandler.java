/*
 * A single Callback2 whose behaviour is chosen by kind, fixed at construction. Some kinds read a
 * field from the argument, three format a byte as hex, two pass a message to Client.addMessage,
 * and many persist one setting into the private "bt_prefs" SharedPreferences file. The last kinds
 * compute channel labels or sort positions. Persisting kinds return Unit.INSTANCE and skip saving
 * without error when AppState.appContext is null. Every branch casts the argument, so its runtime
 * type must match the kind, or a ClassCastException follows.
 */
package app.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import okhttp3.OkHttpClient;

public final class PrefHandler implements Callback2 {
    /**
     * Selects the branch in invoke. Values outside 0 to 28 fall to the default channel-name
     * branch.
     */
    public final int kind;

    public PrefHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        final int kind = this.kind;
        final Object unit = Unit.INSTANCE;

        // Cases 2 to 24 mostly lack braces, so their locals share one switch scope. Each therefore
        // needs a distinct variable name.
        switch (kind) {
            case 0: {
                // Kinds 0 and 1 behave the same: after a null check they return the wrapper's
                // value unchanged.
                Wrapper wrapper = (Wrapper) obj;

                Intrinsics.checkNotNullParameter(wrapper, "it");

                return wrapper.value;
            }

            case 1: {
                Wrapper wrapper = (Wrapper) obj;

                Intrinsics.checkNotNullParameter(wrapper, "it");

                return wrapper.value;
            }

            case 2:
                // Unboxes a Byte, so a null argument throws NullPointerException. Kinds 2, 3 and 4
                // are identical.
                byte byteValue = (byte) obj;

                // %02x prints two lowercase hex digits and shows a negative byte as unsigned, so
                // 10 gives "0a" and -1 gives "ff".
                String format = String.format("%02x", Arrays.copyOf(new Object[]{byteValue}, 1));

                return format;

            case 3:
                byte byteValue2 = (byte) obj;

                String format2 = String.format("%02x", Arrays.copyOf(new Object[]{byteValue2}, 1));

                return format2;

            case 4:
                byte byteValue3 = (byte) obj;

                String format3 = String.format("%02x", Arrays.copyOf(new Object[]{byteValue3}, 1));

                return format3;

            case 5: {
                // Returns the notification item's value after rejecting a null item.
                NotificationItem item = (NotificationItem) obj;

                Intrinsics.checkNotNullParameter(item, "it");

                return item.value;
            }

            case 6: {
                String message = (String) obj;

                OkHttpClient client = Client.httpClient;

                return unit;
            }

            // Kinds 7 and 8 both hand the message to Client.addMessage and return Unit.INSTANCE.
            case 7: {
                String message = (String) obj;

                OkHttpClient client = Client.httpClient;

                Client.addMessage(message);

                return unit;
            }

            case 8: {
                String message = (String) obj;

                OkHttpClient client = Client.httpClient;

                Client.addMessage(message);

                return unit;
            }

            case 9: {
                String value = (String) obj;

                Intrinsics.checkNotNullParameter(value, "it");

                final Context appContext = AppState.appContext;

                // Mode 0 is Context.MODE_PRIVATE. Without an application context the setting is
                // dropped and Unit is still returned.
                final SharedPreferences sharedPreferences = appContext != null ? appContext.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences != null) {
                    final SharedPreferences.Editor edit = sharedPreferences.edit();

                    if (edit != null) {
                        // Stores the given string under the key "chNum".
                        final SharedPreferences.Editor putString = edit.putString("chNum", value);

                        if (putString != null) {
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so no success or failure reaches the caller.
                            putString.apply();
                        }
                    }
                }

                return unit;
            }

            case 10: {
                // Unboxing cast: the argument must be a non-null Boolean.
                final boolean booleanValue = (boolean) obj;

                final Context appContext2 = AppState.appContext;

                final SharedPreferences sharedPreferences2 = appContext2 != null ? appContext2.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences2 != null) {
                    final SharedPreferences.Editor edit2 = sharedPreferences2.edit();

                    if (edit2 != null) {
                        // Saved under "fb"; a later read of that key sees this value.
                        final SharedPreferences.Editor putBoolean = edit2.putBoolean("fb", booleanValue);

                        if (putBoolean != null) {
                            putBoolean.apply();
                        }
                    }
                }

                return unit;
            }

            case 11: {
                final boolean booleanValue2 = (boolean) obj;

                Handler handler = LiveCategoryOrder.mainHandler;

                final Context appContext3 = AppState.appContext;

                final SharedPreferences sharedPreferences3 = appContext3 != null ? appContext3.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences3 != null) {
                    final SharedPreferences.Editor edit3 = sharedPreferences3.edit();

                    if (edit3 != null) {
                        // Saved as a boolean under "origOrder", in the same "bt_prefs" file.
                        final SharedPreferences.Editor putBoolean2 = edit3.putBoolean("origOrder", booleanValue2);

                        if (putBoolean2 != null) {
                            putBoolean2.apply();
                        }
                    }
                }

                return unit;
            }

            case 12: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                final Context appContext4 = AppState.appContext;
                final SharedPreferences sharedPreferences4 = appContext4 != null ? appContext4.getSharedPreferences("bt_prefs", 0) : null;
                if (sharedPreferences4 != null) {
                    final SharedPreferences.Editor edit4 = sharedPreferences4.edit();
                    if (edit4 != null) {
                        // The parHours text is stored as given, with no parsing or checking.
                        final SharedPreferences.Editor putString2 = edit4.putString("parHours", str);
                        if (putString2 != null) {
                            putString2.apply();
                        }
                    }
                }
                return unit;
            }

            case 13:
                Intrinsics.checkNotNullParameter((Callback) obj, "it");

                return unit;

            case 14:
                Intrinsics.checkNotNullParameter((Callback) obj, "it");

                return unit;

            case 15:
                Intrinsics.checkNotNullParameter((Callback) obj, "it");

                return unit;

            case 16:
                final Callback refresh = (Callback) obj;

                Intrinsics.checkNotNullParameter(refresh, "refresh");

                // The layout is reset before refresh runs, so the refresh works on the reset
                // layout.
                int[] ids = RefreshHelper.ids;

                RefreshHelper.resetLayout();

                refresh.invoke();

                return unit;

            case 17:
                // Unboxing cast: the argument must be a non-null Integer, stored under "fbDelay".
                final int n = (int) obj;

                Context appContext5 = AppState.appContext;

                final SharedPreferences sharedPreferences5 = appContext5 != null ? appContext5.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences5 != null) {
                    final SharedPreferences.Editor edit5 = sharedPreferences5.edit();

                    if (edit5 != null) {
                        final SharedPreferences.Editor putInt = edit5.putInt("fbDelay", n);

                        if (putInt != null) {
                            putInt.apply();
                        }
                    }
                }

                return unit;

            case 18:

                final boolean booleanValue3 = (boolean) obj;

                final Context appContext6 = AppState.appContext;

                final SharedPreferences sharedPreferences6 = appContext6 != null ? appContext6.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences6 != null) {
                    final SharedPreferences.Editor edit6 = sharedPreferences6.edit();

                    if (edit6 != null) {
                        // Saved as a boolean under "resume".
                        final SharedPreferences.Editor putBoolean3 = edit6.putBoolean("resume", booleanValue3);

                        if (putBoolean3 != null) {
                            putBoolean3.apply();
                        }
                    }
                }

                return unit;

            case 19:
                // Non-null Integer, stored under "barSec".
                final int i = (int) obj;

                Context appContext7 = AppState.appContext;

                final SharedPreferences sharedPreferences7 = appContext7 != null ? appContext7.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences7 != null) {
                    final SharedPreferences.Editor edit7 = sharedPreferences7.edit();

                    if (edit7 != null) {
                        final SharedPreferences.Editor putInt2 = edit7.putInt("barSec", i);

                        if (putInt2 != null) {
                            putInt2.apply();
                        }
                    }
                }

                return unit;

            case 20:
                String fmt = (String) obj;

                Intrinsics.checkNotNullParameter(fmt, "it");

                final Context appContext8 = AppState.appContext;

                final SharedPreferences sharedPreferences8 = appContext8 != null ? appContext8.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences8 != null) {
                    final SharedPreferences.Editor edit8 = sharedPreferences8.edit();

                    if (edit8 != null) {
                        // The format string is stored under "fmt" without validation.
                        final SharedPreferences.Editor putString3 = edit8.putString("fmt", fmt);

                        if (putString3 != null) {
                            putString3.apply();
                        }
                    }
                }

                return unit;

            case 21:

                int intValue = (int) obj;

                List list = SettingsBuilder.SECTIONS;

                return unit;

            case 22:

                final boolean booleanValue4 = (boolean) obj;

                final Context appContext9 = AppState.appContext;

                final SharedPreferences sharedPreferences9 = appContext9 != null ? appContext9.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences9 != null) {
                    final SharedPreferences.Editor edit9 = sharedPreferences9.edit();

                    if (edit9 != null) {
                        // Boolean stored under "clock24".
                        final SharedPreferences.Editor putBoolean4 = edit9.putBoolean("clock24", booleanValue4);

                        if (putBoolean4 != null) {
                            putBoolean4.apply();
                        }
                    }
                }

                return unit;

            case 23:

                final boolean booleanValue5 = (boolean) obj;

                final Context appContext10 = AppState.appContext;

                final SharedPreferences sharedPreferences10 = appContext10 != null ? appContext10.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences10 != null) {
                    final SharedPreferences.Editor edit10 = sharedPreferences10.edit();

                    if (edit10 != null) {
                        // Boolean stored under "clockDate".
                        final SharedPreferences.Editor putBoolean5 = edit10.putBoolean("clockDate", booleanValue5);

                        if (putBoolean5 != null) {
                            putBoolean5.apply();
                        }
                    }
                }

                return unit;

            case 24:
                final boolean booleanValue6 = (boolean) obj;

                final Context appContext11 = AppState.appContext;

                final SharedPreferences sharedPreferences11 = appContext11 != null ? appContext11.getSharedPreferences("bt_prefs", 0) : null;

                if (sharedPreferences11 != null) {
                    final SharedPreferences.Editor edit11 = sharedPreferences11.edit();

                    if (edit11 != null) {
                        // Boolean stored under "noAdult".
                        final SharedPreferences.Editor putBoolean6 = edit11.putBoolean("noAdult", booleanValue6);

                        if (putBoolean6 != null) {
                            putBoolean6.apply();
                        }
                    }
                }

                return unit;

            case 25: {
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(map, "it");

                Object streamId = null;
                // stream_id may hold any object. Its toString text is passed, with ".", to
                // StringHelpers.substringBefore, whose result becomes the id.
                Object raw = map.get("stream_id");
                if (raw != null) {
                    String text = raw.toString();
                    if (text != null) {
                        streamId = StringHelpers.substringBefore(text, ".");
                    }
                }

                // Missing ids and the literal "null" both become an empty string
                Object empty = "";
                if (streamId == null) {
                    streamId = "";
                }

                return !streamId.equals("null") ? streamId : empty;
            }

            case 26: {
                KeyValuePair pair = (KeyValuePair) obj;

                Intrinsics.checkNotNullParameter(pair, "it");

                // The pair's value must be a CharSequence or the cast throws. A null value is
                // returned as null.
                return (CharSequence) pair.value;
            }

            case 27: {
                Channel3 channel = (Channel3) obj;

                Intrinsics.checkNotNullParameter(channel, "it");

                // Returns the channel's label after rejecting a null channel.
                return channel.label;
            }

            case 28: {
                Channel3 channel = (Channel3) obj;

                Intrinsics.checkNotNullParameter(channel, "it");

                Object order = Categories.order;
                CategoryEntry[] entries = Categories.entries;

                // Looks up the key of the channel's category in Categories.order. Categories with
                // no entry get position 3.
                Integer position = (Integer) ((Map) order).get(Categories.keyOf(channel.category));

                return position == null ? Integer.valueOf(3) : position;
            }

            // Covers kind 29 and any other value not matched above.
            default:
                Channel3 channel3 = (Channel3) obj;
                Intrinsics.checkNotNullParameter(channel3, "v");

                // nameLazy is computed on first access. An empty name falls back to "i:" plus the
                // id, so id "42" becomes "i:42".
                final String str2 = (String) channel3.nameLazy.getValue();
                final String str3 = str2.length() == 0 ? "i:".concat(channel3.id) : str2;

                return str3;
        }

    }
}
