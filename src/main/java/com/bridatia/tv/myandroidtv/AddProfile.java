/*
 * Profile-name screen: onCreate shows an avatar preview found by drawable name, then walks the
 * content tree twice, first deciding which text labels take focus and then giving labels click
 * handlers. Both walks single out the name input by its id, which is also the view kept in
 * nameInput. A keyboard view, if the layout has one, gets a runnable posted to it, and a Back
 * press closes the screen.
 */
package com.bridatia.tv.myandroidtv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.tv.Checks;
import app.tv.ActionClickListener5;
import app.tv.FocusStyleListener2;
import app.tv.HostActivity;
import app.tv.ReplaceUtils;
import app.tv.StringUtils;
import app.tv.ViewRunnable;

import com.Baydeck.Baytv.R;

import java.util.Locale;

public final class AddProfile extends HostActivity {
   /**
    * Set only in the constructor, so every instance previews the same avatar name.
    */
   public final String avatarName;
   public final StringBuilder nameBuilder = new StringBuilder();
   public TextView nameInput;
   public static final int INITIAL_INDEX = 0;

   public AddProfile() {
      this.avatarName = "avatar_7";
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.edit_name);
      this.nameInput = (TextView)this.findViewById(R.id.txtEditProfileNameInput);
      ImageView preview = (ImageView)this.findViewById(R.id.imgAvatarPreviewName);
      Checks.checkNotNull(preview);
      // Keeps the part before the first dot and lowercases it with Locale.ROOT so the device
      // language cannot change the result; dashes then become underscores to form a resource name.
      String baseName = StringUtils.substringBefore(this.avatarName, ".").toLowerCase(Locale.ROOT);
      Checks.checkNotNullExpressionValue("toLowerCase(...)", baseName);
      String resourceName = ReplaceUtils.replace(baseName, "-", "_");
      // getIdentifier returns 0 when no drawable has that name, which selects the platform gallery
      // icon below.
      int resId = this.getResources().getIdentifier(resourceName, "drawable", this.getPackageName());
      if(resId != 0) {
         preview.setImageResource(resId);
      } else {
         preview.setImageResource(android.R.drawable.ic_menu_gallery);
      }

      View content = this.findViewById(android.R.id.content);
      Checks.checkNotNullExpressionValue("findViewById(...)", content);
      // Focusability is settled over the whole tree before the second walk adds click listeners.
      setupFocusable(content);
      View root = this.findViewById(android.R.id.content);
      Checks.checkNotNullExpressionValue("findViewById(...)", root);
      setClickListeners(this, root);
      BtKeyboardView keyboard = (BtKeyboardView)this.findViewById(R.id.kbProfileName);
      if(keyboard != null) {
         // post queues the runnable on the UI thread, so it runs after onCreate returns rather
         // than during it.
         keyboard.post(new ViewRunnable(keyboard, 0));
      }
   }

   // Attaches a click handler to every text view except the name input.
   public static final void setClickListeners(AddProfile profile, View view) {
      if(view instanceof TextView) {
         TextView label = (TextView)view;
         String text = label.getText().toString();
         // The name input gets no listener, and because it is a text view and not a group the walk
         // stops there.
         if(label.getId() != R.id.txtEditProfileNameInput) {
            view.setOnClickListener(new ActionClickListener5(0, text, profile));
            return;
         }
      } else if(view instanceof ViewGroup) {
         // Children are visited depth first; views that are neither text views nor groups are
         // skipped.
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View child = group.getChildAt(index);
            Checks.checkNotNullExpressionValue("getChildAt(...)", child);
            setClickListeners(profile, child);
         }
      }

   }

   // Makes text views focusable, except the name input and labels containing "profile".
   public static final void setupFocusable(View view) {
      if(view instanceof TextView) {
         TextView label = (TextView)view;
         String text = label.getText().toString();
         if(label.getId() != R.id.txtEditProfileNameInput && !StringUtils.contains(text, "profile", false)) {
            label.setFocusable(true);
            label.setFocusableInTouchMode(true);
            label.setClickable(true);
            label.setOnFocusChangeListener(new FocusStyleListener2(0));
            return;
         }

         // Excluded labels, the name input among them, are explicitly made non-focusable instead
         // of keeping their default.
         label.setFocusable(false);
      } else if(view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View child = group.getChildAt(index);
            Checks.checkNotNullExpressionValue("getChildAt(...)", child);
            setupFocusable(child);
         }
      }

   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      Checks.checkNotNullParameter("event", event);
      // ACTION_DOWN with KEYCODE_BACK finishes the screen and returns true to consume the press;
      // every other event goes to the default dispatch.
      if(event.getAction() == 0 && event.getKeyCode() == 4) {
         this.finish();
         return true;
      } else {
         return super.dispatchKeyEvent(event);
      }
   }
}
