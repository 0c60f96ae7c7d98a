/*
 * Static one-line wrappers around platform calls: a Duration sign check, setting font variation
 * settings, marking a TextInputLayout for autofill, and getting the millisecond unit's Duration.
 */
package app.tv;

import android.text.TextPaint;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

public abstract class ViewCompatUtils {
   public static int compareDuration(Duration d) {
      // Negative, zero or positive result for a negative, zero or positive duration.
      return d.compareTo(Duration.ZERO);
   }

   public static void setFontVariation(TextPaint p, String s) {
      p.setFontVariationSettings(s);
   }

   public static void setAutofillImportant(TextInputLayout w) {
      w.setImportantForAutofill(1);
   }

   public static Duration getMillisDuration() {
      return ChronoUnit.MILLIS.getDuration();
   }
}
