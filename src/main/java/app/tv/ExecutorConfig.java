/*
 * Lets one callback type serve many jobs: invoke switches on the mode fixed at construction and
 * returns a value such as a random id, a stored setting, a configured OkHttp client, a device
 * decoding check, a reflective input-method handle or the main tab list. No state is kept between
 * calls, so each invoke computes its value again, and the codec branches query the platform codec
 * list every time. Each branch that reads SharedPreferences directly falls back to its default
 * when LifecycleScopes.preferences() returns null.
 */
package app.tv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;

import okhttp3.OkHttpClient;

public final class ExecutorConfig implements ActionCallback {
    public final int mode;

    /**
     * The mode chooses the branch in invoke and cannot change afterwards.
     */
    public ExecutorConfig(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        // result starts true, and the boolean checks below only ever clear it, so an early return
        // reports true.
        boolean result = true;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.mode) {
            case 0:
                kotlin.random.Random defaultRandom = kotlin.random.Random.Default;
                // nextInt(2147418112) yields 0 to 2147418111, and adding 65536 maps that onto
                // 65536 to 2147483647, so the id never falls below 65536 and never overflows.
                return Integer.valueOf(kotlin.random.Random.Default.nextInt(2147418112) + 65536);
            case 1:
                Handler handler = ChannelSwitcher.mainHandler;
                return false;
            case 2:
                Handler handler2 = ChannelSwitcher.mainHandler;
                return "";
            case 3:
                Context context = AppConfig.appContext;
                // With no app context, or a service that is not an ActivityManager, the manager is
                // null and the memory class is taken to be 128.
                Object systemService = context != null ? context.getSystemService("activity") : null;
                ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
                // The result stays true on a low-RAM device or when the memory class is 96 or
                // less. For example, a class of 96 gives true, 192 gives false, and a missing
                // manager (assumed 128) gives false.
                if ((activityManager == null || !activityManager.isLowRamDevice()) && (activityManager != null ? activityManager.getMemoryClass() : 128) > 96) {
                    result = false;
                }
                return Boolean.valueOf(result);
            case 4:
                return unit;
            case 5:
                // Short timeouts, and neither plain nor HTTP-to-HTTPS redirects are followed, so a
                // redirect response comes back to the caller unchanged.
                return new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).readTimeout(7L, TimeUnit.SECONDS).followRedirects(false).followSslRedirects(false).build();
            case 6:
                SharedPreferences sharedPreferences = LifecycleScopes.preferences();
                return Boolean.valueOf(sharedPreferences != null ? sharedPreferences.getBoolean("fb", true) : true);
            case 7:
                Handler handler3 = LiveCategoryOrder.mainHandler;
                return LiveCategoryOrder.isOriginalOrder();
            case 8:
                return LifecycleScopes.readString("parHours", "always");
            case 9:
                // When locked categories exist, their count is returned as text. Otherwise a word
                // for "none" is chosen by language.
                int size = SettingsBuilder.loadLockedCategories().size();
                if (size != 0) {
                    return String.valueOf(size);
                }
                String language = AppConfig.language;
                // A blank app language falls back to the device locale's language.
                if (StringUtils.isBlank(language)) {
                    language = Locale.getDefault().getLanguage();
                }
                NullChecks.checkNotNull(language);
                Locale locale = Locale.ROOT;
                // The language is lower-cased with the ROOT locale before the prefix test, so "FR"
                // or "fr_CA" gives "Aucune" and "en" gives "None".
                return StringOps.startsWith(StringUtils2.lowerCase(locale, "ROOT", language, locale, "toLowerCase(...)"), "fr", false) ? "Aucune" : "None";
            case 10:
                List list2 = SettingsBuilder.SECTIONS;
                return "";
            case 11:
                int[] values = RefreshHelper.values;
                return RefreshHelper.getCurrent();
            case 12:
                SharedPreferences sharedPreferences2 = LifecycleScopes.preferences();
                return Integer.valueOf(sharedPreferences2 != null ? sharedPreferences2.getInt("fbDelay", 15) : 15);
            case 13:
                SharedPreferences sharedPreferences3 = LifecycleScopes.preferences();
                return Boolean.valueOf(sharedPreferences3 != null ? sharedPreferences3.getBoolean("resume", false) : false);
            case 14:
                SharedPreferences sharedPreferences4 = LifecycleScopes.preferences();
                return Integer.valueOf(sharedPreferences4 != null ? sharedPreferences4.getInt("barSec", 6) : 6);
            case 15:
                return AppUtils.preferredFormat();
            case 16:
                SharedPreferences sharedPreferences5 = LifecycleScopes.preferences();
                return Boolean.valueOf(sharedPreferences5 != null ? sharedPreferences5.getBoolean("clock24", true) : true);
            case 17:
                SharedPreferences sharedPreferences6 = LifecycleScopes.preferences();
                return Boolean.valueOf(sharedPreferences6 != null ? sharedPreferences6.getBoolean("clockDate", true) : true);
            case 18:
                SharedPreferences sharedPreferences7 = LifecycleScopes.preferences();
                return Boolean.valueOf(sharedPreferences7 != null ? sharedPreferences7.getBoolean("noAdult", false) : false);
            case 19:
                return LifecycleScopes.readString("chNum", "provider");
            case 20:
                try {
                    // 0 is MediaCodecList.REGULAR_CODECS. The result is true as soon as one
                    // software decoder lists video/avc.
                    MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                    NullChecks.checkExpressionNotNull("getCodecInfos(...)", codecInfos);
                    for (MediaCodecInfo mediaCodecInfo : codecInfos) {
                        if (!mediaCodecInfo.isEncoder()) {
                            // (a static touch of the codec helper stood here: decompiler artefact)
                            String name = mediaCodecInfo.getName();
                            NullChecks.checkExpressionNotNull("getName(...)", name);
                            if (AppUtils.isSoftwareCodec(name)) {
                                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                                NullChecks.checkExpressionNotNull("getSupportedTypes(...)", supportedTypes);
                                for (String str : supportedTypes) {
                                    if (StringOps.equalsIgnoreCase(str, "video/avc")) {
                                        return Boolean.valueOf(result);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable unused) {
                }
                // Reached when no software AVC decoder exists or any step throws, so both cases
                // report false.
                result = false;
                return Boolean.valueOf(result);
            case 21:
                StringBuilder sb = new StringBuilder();
                sb.append(Build.HARDWARE);
                sb.append(" ");
                sb.append(Build.BOARD);
                sb.append(" ");
                sb.append(Build.MANUFACTURER);
                // Hardware, board and manufacturer are joined and lower-cased so the chipset
                // substrings below match whatever case the device reports.
                String lowerCase = sb.toString().toLowerCase(Locale.ROOT);
                NullChecks.checkExpressionNotNull("toLowerCase(...)", lowerCase);
                // A matching chipset name returns true at once, without looking at the codec list.
                if (StringUtils.contains(lowerCase, "amlogic", false) || StringUtils.contains(lowerCase, "gxl", false) || StringUtils.contains(lowerCase, "gxm", false) || StringUtils.contains(lowerCase, "gxbb", false)) {
                    return Boolean.valueOf(result);
                }
                try {
                    // Otherwise the first non-software decoder that lists video/avc is found, and
                    // the labelled break stops the search at that first match.
                    MediaCodecInfo[] codecInfos2 = new MediaCodecList(0).getCodecInfos();
                    NullChecks.checkNotNull(codecInfos2);
                    int length = codecInfos2.length;
                    MediaCodecInfo avcDecoder = null;
                    int i2 = 0;
                    search:
                    while (i2 < length) {
                        MediaCodecInfo mediaCodecInfo = codecInfos2[i2];
                        if (!mediaCodecInfo.isEncoder()) {
                            // (a static touch of the codec helper stood here: decompiler artefact)
                            String name2 = mediaCodecInfo.getName();
                            NullChecks.checkExpressionNotNull("getName(...)", name2);
                            if (!AppUtils.isSoftwareCodec(name2)) {
                                String[] supportedTypes2 = mediaCodecInfo.getSupportedTypes();
                                NullChecks.checkExpressionNotNull("getSupportedTypes(...)", supportedTypes2);
                                for (String str2 : supportedTypes2) {
                                    if (StringOps.equalsIgnoreCase(str2, "video/avc")) {
                                        avcDecoder = mediaCodecInfo;
                                        break search;
                                    }
                                }
                            }
                        }
                        i2++;
                    }
                    // Only an AVC decoder that can run at least two instances clears the flag
                    if (avcDecoder != null && avcDecoder.getCapabilitiesForType("video/avc").getMaxSupportedInstances() >= 2) {
                        result = false;
                    }
                } catch (Throwable unused2) {
                }
                // Reaching here with result still true means no hardware AVC decoder was found, it
                // allows fewer than two instances, or the lookup threw.
                return Boolean.valueOf(result);
            case 22:
                // Medium timeouts, with OkHttp's default redirect handling.
                return new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build();
            case 23:
                // The longest timeouts here, with a 60-second read for slow responses.
                return new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
            case 24:
                return DebugProbesImpl.INSTANCE; // kotlinx debug probes (nothing asks for mode 24)
            case 25:
                int initialState = EPlayer.initialState;
                return null;
            case 26:
                try {
                    // Three private InputMethodManager fields are looked up by name and made
                    // accessible. Only NoSuchFieldException falls back to the no-op target; any
                    // other exception from the lookup propagates to the caller.
                    Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
                    declaredField.setAccessible(true);
                    Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                    declaredField2.setAccessible(true);
                    Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
                    declaredField3.setAccessible(true);
                    return new ReflectiveInputTarget(declaredField3, declaredField, declaredField2);
                } catch (NoSuchFieldException unused3) {
                    return NoOpInputTarget.INSTANCE;
                }
            case 27:
                int defaultValue = LiveAndEpgActivity.DEFAULT_VALUE;
                return 0;
            case 28:
                int defaultValue2 = LiveAndEpgActivity.DEFAULT_VALUE;
                return unit;
            default:
                int selectedIndex = MenuActivity.START_INDEX;
                // The default branch serves every mode above 28 and any negative mode, returning
                // five tab entries in fixed order, where only the home and series labels depend on
                // language.
                return ArrayUtils.listOf(new MenuItem2[]{new MenuItem2("home", R.drawable.bt_tab_home, UiUtils.localized("Accueil", "Home")), new MenuItem2("iptv", R.drawable.bt_tab_iptv, "IPTV"), new MenuItem2("vod", R.drawable.bt_tab_vod, "VOD"), new MenuItem2("series", R.drawable.bt_tab_series, UiUtils.localized("S\u00e9ries", "Series")), new MenuItem2("playlists", R.drawable.bt_tab_pl, "Playlists")});
        }
    }
}
