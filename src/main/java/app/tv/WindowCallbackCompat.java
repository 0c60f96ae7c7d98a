/*
 * Static helpers that forward a search request or an action-mode start to a given Window.Callback
 * and return its result unchanged.
 */
package app.tv;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackCompat {

   public static boolean dispatchSearchRequested(Window.Callback windowCallback, SearchEvent searchEvent) {
      return windowCallback.onSearchRequested(searchEvent);
   }

   public static ActionMode startWindowActionMode(Window.Callback callback, ActionMode.Callback callback2, int i) {
      return callback.onWindowStartingActionMode(callback2, i);
   }
}
