/*
 * Inserts content from a ContentInfoCompat payload into a TextView's editable text, except that
 * payloads whose source is 2 are handed back untouched. Each clip item is coerced to text: plain
 * text when flag bit 1 is set, styled text otherwise. The first non-null item replaces the current
 * selection, and each later item is appended after a newline at the selection end. Once the whole
 * clip has been walked, null is returned, which under the ContentInfoCompat contract means nothing
 * is left for another receiver.
 */
package app.tv;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;

import java.util.Objects;

public final class ContentReceiver {
   public static ContentInfoCompat receiveContent(View view, ContentInfoCompat payload) {
      boolean loggable = Log.isLoggable("ReceiveContent", 3);
      ContentInfoCompat details = payload;
      if (loggable) {
         Objects.toString(payload);
      }

      if (details.getSource() == 2) {
         return payload;
      } else {
         ClipData clip = details.getClip();
         int flags = details.getFlags();
         // The casts assume the view is a TextView whose text is an Editable; any other view or
         // text type fails with ClassCastException.
         TextView textView = (TextView)view;
         Editable text = (Editable)textView.getText();
         Context context = textView.getContext();
         boolean inserted = false;

         for(int index = 0; index < clip.getItemCount(); ) {
            ClipData.Item item = clip.getItemAt(index);
            CharSequence sequence;
            // Flag bit 1 asks for plain text, so a Spanned result is flattened with toString to
            // drop its styling.
            if ((flags & 1) != 0) {
               CharSequence plain = item.coerceToText(context);
               sequence = plain;
               if (plain instanceof Spanned) {
                  sequence = plain.toString();
               }
            } else {
               sequence = item.coerceToStyledText(context);
            }

            if (sequence != null) {
               if (!inserted) {
                  int start = Selection.getSelectionStart(text);
                  int end = Selection.getSelectionEnd(text);
                  // The selection ends are ordered and clamped at 0. For example, start 7 and end
                  // 3 give from 3 and start 7, so the cursor moves to 7 and range 3..7 is
                  // replaced. A missing selection of -1 becomes 0.
                  int from = Math.max(0, Math.min(start, end));
                  start = Math.max(0, Math.max(start, end));
                  Selection.setSelection(text, start);
                  text.replace(from, start, sequence);
               } else {
                  // Later items go after a newline at the selection end, as it stands after the
                  // previous insertion.
                  text.insert(Selection.getSelectionEnd(text), "\n");
                  text.insert(Selection.getSelectionEnd(text), sequence);
               }

               // Only non-null items set this, so an item that coerces to null does not use up the
               // replace step.
               inserted = true;
            }

            ++index;
         }

         return null;
      }
   }
}
