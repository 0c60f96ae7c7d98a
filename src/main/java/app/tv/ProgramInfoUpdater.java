/*
 * Fills a host activity's fullscreen program panel with three program slots and a live badge. A
 * nonzero variant treats the host as LiveAndEpgActivity and zero treats it as LiveActivity; a
 * mismatched host fails with ClassCastException. Each slot's time line reads "start - end" only
 * when both ends are non-blank, and is empty otherwise. The badge is shown when the first title is
 * non-blank and differs from that branch's placeholder text. Every view is checked before use, and
 * an unset view raises through throwUninitialized.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveActivity;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

public final class ProgramInfoUpdater implements ActionHandler {
   public final BaseActivity target;
   public final int variant;

   /**
    * The variant is fixed here and decides which activity branch every update takes.
    */
   public ProgramInfoUpdater(BaseActivity target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   public final void updateProgramInfo(String title1, String start1, String end1, String title2, String start2, String end2, String title3, String start3, String end3, Float progress) {
      int mode = this.variant;
      BaseActivity host;
      TextView textView;
      View badge;
      int visibility;
      String text;
      if (mode != 0) {
         host = this.target;
         LiveAndEpgActivity epgActivity = (LiveAndEpgActivity)host;
         textView = epgActivity.txtFullscreenProgramTime1;
         if (textView == null) {
            // throw null guarantees control never goes on with a null view, even if the helper
            // were to return.
            Checks.throwUninitialized("txtFullscreenProgramTime1");
            throw null;
         }

         if (!StringUtils.isBlank(start1) && !StringUtils.isBlank(end1)) {
            // For example, start1 "20:00" and end1 "21:00" give "20:00 - 21:00", while a blank
            // start or end gives "".
            text = StringUtils2.concat(start1, " - ", end1);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = epgActivity.txtFullscreenProgramTitle1;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle1");
            throw null;
         }

         if (!StringUtils.isBlank(title1)) {
            text = title1;
         } else {
            // In this branch a blank title is replaced with "No Program Information".
            text = "No Program Information";
         }

         textView.setText(text);
         textView = epgActivity.txtFullscreenProgramTime2;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTime2");
            throw null;
         }

         if (!StringUtils.isBlank(start2) && !StringUtils.isBlank(end2)) {
            text = StringUtils2.concat(start2, " - ", end2);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = epgActivity.txtFullscreenProgramTitle2;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle2");
            throw null;
         }

         if (!StringUtils.isBlank(title2)) {
            text = title2;
         } else {
            text = "No Program Information";
         }

         textView.setText(text);
         textView = epgActivity.txtFullscreenProgramTime3;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTime3");
            throw null;
         }

         if (!StringUtils.isBlank(start3) && !StringUtils.isBlank(end3)) {
            text = StringUtils2.concat(start3, " - ", end3);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = epgActivity.txtFullscreenProgramTitle3;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle3");
            throw null;
         }

         if (!StringUtils.isBlank(title3)) {
            text = title3;
         } else {
            text = "No Program Information";
         }

         textView.setText(text);
         badge = epgActivity.txtFullscreenLiveBadge;
         if (badge == null) {
            Checks.throwUninitialized("txtFullscreenLiveBadge");
            throw null;
         }

         // Visibility 0 is VISIBLE and 8 is GONE. A title such as "News" shows the badge, while a
         // blank title, which was shown as the placeholder, hides it.
         if (!StringUtils.isBlank(title1) && !title1.equals("No Program Information")) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         badge.setVisibility(visibility);
      } else {
         host = this.target;
         LiveActivity liveActivity = (LiveActivity)host;
         textView = liveActivity.txtFullscreenProgramTime1;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTime1");
            throw null;
         }

         if (!StringUtils.isBlank(start1) && !StringUtils.isBlank(end1)) {
            text = StringUtils2.concat(start1, " - ", end1);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = liveActivity.txtFullscreenProgramTitle1;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle1");
            throw null;
         }

         // In this branch titles are set exactly as passed, with no placeholder for blank ones.
         textView.setText(title1);
         textView = liveActivity.txtFullscreenProgramTime2;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTime2");
            throw null;
         }

         if (!StringUtils.isBlank(start2) && !StringUtils.isBlank(end2)) {
            text = StringUtils2.concat(start2, " - ", end2);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = liveActivity.txtFullscreenProgramTitle2;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle2");
            throw null;
         }

         textView.setText(title2);
         textView = liveActivity.txtFullscreenProgramTime3;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTime3");
            throw null;
         }

         if (!StringUtils.isBlank(start3) && !StringUtils.isBlank(end3)) {
            text = StringUtils2.concat(start3, " - ", end3);
         } else {
            text = "";
         }

         textView.setText(text);
         textView = liveActivity.txtFullscreenProgramTitle3;
         if (textView == null) {
            Checks.throwUninitialized("txtFullscreenProgramTitle3");
            throw null;
         }

         textView.setText(title3);
         badge = liveActivity.txtFullscreenLiveBadge;
         if (badge == null) {
            Checks.throwUninitialized("txtFullscreenLiveBadge");
            throw null;
         }

         // This branch hides the badge for a blank title or for the exact text "No Information".
         if (!StringUtils.isBlank(title1) && !title1.equals("No Information")) {
            visibility = 0;
         } else {
            visibility = 8;
         }

         badge.setVisibility(visibility);
      }
   }
}
