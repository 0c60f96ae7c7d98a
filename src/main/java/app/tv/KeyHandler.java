/*
 * Handles D-pad and other key presses for many TV screens with one View.OnKeyListener. kind picks
 * a branch, and target is cast to that branch's screen, adapter or callback. Only key-down events
 * (action 0) trigger behaviour. The key codes used are Android's back (4), up (19), down (20),
 * left (21), right (22), center (23) and enter (66). Returning true consumes the key, and
 * returning false lets the platform's default focus search move focus.
 */
package app.tv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;
import com.bridatia.tv.myandroidtv.MenuActivity;
import com.bridatia.tv.myandroidtv.NotificationsActivity;
import com.bridatia.tv.myandroidtv.PlaylistsActivity;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;
import com.bridatia.tv.myandroidtv.WelcomeActivity;

import java.lang.ref.Reference;

public final class KeyHandler implements View.OnKeyListener {
   /**
    * Selects the branch in onKey: 0 to 13 map to fixed target types, and any other value is
    * treated as the welcome screen.
    */
   public final int kind;
   /**
    * Must be an instance of the type the kind expects, or the cast in onKey throws
    * ClassCastException on the first key event.
    */
   public final Object target;

   public KeyHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      switch (this.kind) {
         case 0: {
            ActionCallback action = (ActionCallback)this.target;
            // A left press runs the action and is consumed; other keys pass through.
            if (event.getAction() == 0 && keyCode == 21) {
               action.invoke();
               return true;
            }

            return false;
         }
         case 1: {
            ItemAdapter adapter = (ItemAdapter)this.target;
            if (event.getAction() == 0 && keyCode == 21) {
               // Kinds 1 and 2 behave the same: left is consumed even when the adapter has no
               // callback set.
               UnitAction call = (UnitAction)adapter.callback;
               if (call != null) {
                  call.invoke();
               }

               return true;
            }

            return false;
         }
         case 2: {
            ItemAdapter adapter = (ItemAdapter)this.target;
            if (event.getAction() == 0 && keyCode == 21) {
               UnitAction call = (UnitAction)adapter.callback;
               if (call != null) {
                  call.invoke();
               }

               return true;
            }

            return false;
         }
         case 3: {
            ChannelAdapter2 adapter = (ChannelAdapter2)this.target;
            // Left and right run the adapter's two actions; up and down are left to default focus
            // movement.
            if (event.getAction() == 0) {
               if (keyCode == 21) {
                  adapter.leftAction.invoke();
                  return true;
               }

               if (keyCode == 22) {
                  adapter.rightAction.invoke();
                  return true;
               }
            }

            return false;
         }
         case 4: {
            EPlayer player = (EPlayer)this.target;
            int keyCode1 = EPlayer.stable;
            if (event.getAction() == 0) {
               // Every key-down reports user activity to the player, but the key is never
               // consumed, so normal key handling still runs.
               player.onUserActivity();
            }

            return false;
         }
         case 5: {
            ESPlayer player = (ESPlayer)this.target;
            int keyCode1 = ESPlayer.stable;
            // Same as kind 4, for the other player type.
            if (event.getAction() == 0) {
               player.onUserActivity();
            }

            return false;
         }
         case 6: {
            PosterAdapter2 adapter = (PosterAdapter2)this.target;
            // Navigation in a grid of sections, each holding a row of posters; moving between rows
            // is driven by code rather than by default focus search.
            if (event.getAction() == 0) {
               Checks.checkNotNull(v);
               RecyclerView parentRv = null;

               // Finds the nearest ancestor RecyclerView with id rvSections; without one the key
               // is not handled.
               for (ViewParent v2 = v.getParent(); v2 != null; v2 = v2.getParent()) {
                  if (v2 instanceof RecyclerView) {
                     RecyclerView sections = (RecyclerView)v2;
                     if (sections.getId() == R.id.rvSections) {
                        parentRv = sections;
                        break;
                     }
                  }
               }

               if (parentRv != null) {
                  RecyclerView.ViewHolder vh = null;
                  View current = v;

                  // Walk up from the focused view until a section row holder is found.
                  while (current != null) {
                     View rvHost = parentRv.findContainingItemView(current);
                     vh = rvHost == null ? null : parentRv.getChildViewHolder(rvHost);
                     if (vh instanceof SectionViewHolder) {
                        break;
                     }

                     Object parentx = current.getParent();
                     current = parentx instanceof View ? (View)parentx : null;
                  }

                  // The loop can end on a null parent, so a holder is used only if the last one
                  // looked up is a section row.
                  SectionViewHolder holder = vh instanceof SectionViewHolder ? (SectionViewHolder)vh : null;
                  if (holder != null) {
                     // -1 is RecyclerView's no-position value, and the key is then not handled.
                     int sectionPos = holder.getAdapterPosition();
                     if (sectionPos != -1) {
                        RecyclerView rvx = holder.postersView;
                        rvx.getClass();
                        int posterPos = rvx.getChildAdapterPosition(v);
                        AdapterBase adapterx = (AdapterBase)rvx.getAdapter();
                        switch (keyCode) {
                           case 19:
                              // While a row change is pending, further up and down presses are
                              // swallowed. The flag is static, so it is shared by every adapter
                              // instance.
                              if (PosterAdapter2.scrollPending) {
                                 return true;
                              }

                              // Up from the first section focuses the top section if the static
                              // reference still holds one; otherwise it falls through to a normal
                              // row change.
                              if (sectionPos == 0) {
                                 Reference ref = TopSection.current;
                                 TopSection manager = null;
                                 if (ref != null) {
                                    manager = (TopSection)ref.get();
                                 }

                                 if (manager != null) {
                                    TopSection.focus(manager);
                                    return true;
                                 }
                              }

                              // The shared flag is set before the adapter is asked to focus an
                              // item in the row above, with v as the reference view.
                              PosterAdapter2.scrollPending = true;
                              adapter.focusCenteredItem(parentRv, sectionPos - 1, v);
                              return true;
                           case 20:
                              if (PosterAdapter2.scrollPending) {
                                 return true;
                              }

                              PosterAdapter2.scrollPending = true;
                              adapter.focusCenteredItem(parentRv, sectionPos + 1, v);
                              return true;
                           case 21:
                              // Left on the first poster moves focus to the menu's home item, and
                              // the key is consumed even when the context is not a MenuActivity.
                              if (posterPos == 0) {
                                 Context context = v.getContext();
                                 MenuActivity activity = null;
                                 if (context instanceof MenuActivity) {
                                    activity = (MenuActivity)context;
                                 }

                                 if (activity != null) {
                                    activity.focusMenuItem("home");
                                 }

                                 return true;
                              }
                              // Left on any other poster falls through to return false, so focus
                              // moves left normally.
                              break;
                           case 22:
                              // Right on the last poster is consumed so focus cannot leave the
                              // row; on other posters it falls through to default handling.
                              if (adapterx != null && posterPos != -1 && posterPos == adapterx.getItemCount() - 1) {
                                 return true;
                              }
                        }
                     }
                  }
               }
            }

            return false;
         }
         case 7: {
            LiveAndEpgActivity activity = (LiveAndEpgActivity)this.target;
            int keyCode1 = LiveAndEpgActivity.stable;
            if (event.getAction() == 0) {
               // Up and down change the channel instead of moving focus, passing true for up and
               // false for down.
               if (keyCode == 19) {
                  activity.switchChannel(true);
                  return true;
               }

               if (keyCode == 20) {
                  activity.switchChannel(false);
                  return true;
               }
            }

            return false;
         }
         case 8: {
            MenuActivity activity = (MenuActivity)this.target;
            int keyCode1 = MenuActivity.stable;
            if (event.getAction() == 0) {
               // Up and right are swallowed so focus stays put. Down restores focus through the
               // activity, and left focuses the exit button, which must exist in the layout.
               switch (keyCode) {
                  case 19:
                  case 22:
                     return true;
                  case 20:
                     activity.restoreFocus();
                     return true;
                  case 21:
                     View exitBtn = activity.findViewById(R.id.bt_bar_exit);
                     exitBtn.requestFocus();
                     return true;
               }
            }

            return false;
         }
         case 9: {
            MovieFragment fragment = (MovieFragment)this.target;
            // Down is always consumed. With categories shown, focus goes to the selected tab if
            // the tab binding accepts it, and otherwise the list scrolls to the selected category.
            // With categories hidden, the content scrolls to the top.
            if (event.getAction() == 0 && keyCode == 20) {
               if (fragment.categoriesVisible) {
                  LanguageTabs binding = fragment.getCallback();
                  if (binding == null || !binding.requestSelectedFocus()) {
                     fragment.scrollToSelectedCategory();
                  }
               } else {
                  fragment.scrollContentToTop();
               }

               return true;
            }

            return false;
         }
         case 10: {
            NotificationsActivity activity = (NotificationsActivity)this.target;
            int keyCode1 = NotificationsActivity.stable;
            View v2 = null;
            if (event.getAction() == 0) {
               // Back is consumed and scrolls to the selected notification instead of leaving the
               // screen; up and down are swallowed.
               if (keyCode == 4) {
                  activity.scrollToIndex(activity.selectedIndex);
                  return true;
               }

               switch (keyCode) {
                  case 19:
                  case 20:
                     return true;
                  case 21:
                     // Left from the delete-all button moves focus to the delete button; left from
                     // any other view scrolls back to the selected item.
                     TextView btn = activity.btnDeleteAll;
                     if (btn == null) {
                        // Both buttons must be initialised before keys arrive, and a missing one
                        // is reported through throwUninitialized.
                        Checks.throwUninitialized("btnDeleteAll");
                        throw null;
                     } else if (v != btn) {
                        activity.scrollToIndex(activity.selectedIndex);
                        return true;
                     } else {
                        v2 = activity.btnDelete;
                        if (v2 == null) {
                           Checks.throwUninitialized("btnDelete");
                           throw null;
                        } else {
                           v2.requestFocus();
                           return true;
                        }
                     }
                  case 22:
                     // Right from the delete button moves focus to delete-all; right anywhere else
                     // is consumed with no action.
                     TextView btnx = activity.btnDelete;
                     if (btnx == null) {
                        Checks.throwUninitialized("btnDelete");
                        throw null;
                     } else if (v != btnx) {
                        return true;
                     } else {
                        v2 = activity.btnDeleteAll;
                        if (v2 == null) {
                           Checks.throwUninitialized("btnDeleteAll");
                           throw null;
                        } else {
                           v2.requestFocus();
                           return true;
                        }
                     }
               }
            }

            return false;
         }
         case 11: {
            PlaylistsActivity activity = (PlaylistsActivity)this.target;
            int keyCode1 = PlaylistsActivity.stable;
            // Right moves focus to the select-playlist button.
            if (event.getAction() == 0 && keyCode == 22) {
               View v3 = activity.selectPlaylistButton;
               if (v3 == null) {
                  Checks.throwUninitialized("btnSelectPlaylist");
                  throw null;
               }

               v3.requestFocus();
               return true;
            }

            return false;
         }
         case 12: {
            SerieInfoActivity activity = (SerieInfoActivity)this.target;
            int keyCode1 = SerieInfoActivity.stable;
            // Down moves focus to the play button.
            if (event.getAction() == 0 && keyCode == 20) {
               View v3 = activity.playButton;
               if (v3 == null) {
                  Checks.throwUninitialized("btnPlay");
                  throw null;
               }

               v3.requestFocus();
               return true;
            }

            return false;
         }
         case 13: {
            SeriesFragment fragment = (SeriesFragment)this.target;
            // Same down handling as kind 9, but the fragment's pendingRequest is used as the tab
            // binding, and content decorations are refreshed when categories are hidden.
            if (event.getAction() == 0 && keyCode == 20) {
               if (fragment.categoriesVisible) {
                  LanguageTabs binding = fragment.pendingRequest;
                  if (binding == null || !binding.requestSelectedFocus()) {
                     fragment.scrollToSelectedCategory();
                  }
               } else {
                  fragment.refreshContentDecorations();
               }

               return true;
            }

            return false;
         }
         default: {
            // Welcome screen: up is swallowed. Down on the remote button shows the remote content
            // and focuses the first keyboard key, and down elsewhere is swallowed. Left and right
            // focus the phone and remote buttons.
            WelcomeActivity activity = (WelcomeActivity)this.target;
            int keyCode1 = WelcomeActivity.stable;
            if (event.getAction() == 0) {
               switch (keyCode) {
                  case 19:
                     return true;
                  case 20:
                     if (v.getId() == R.id.btnRemote) {
                        activity.showRemoteContent();
                        View v3 = activity.keyOne;
                        if (v3 != null) {
                           v3.requestFocus();
                           return true;
                        }

                        Checks.throwUninitialized("firstKeyboardKey");
                        throw null;
                     }

                     return true;
                  case 21: {
                     View v3 = activity.btnPhone;
                     if (v3 != null) {
                        v3.requestFocus();
                        return true;
                     }

                     Checks.throwUninitialized("btnPhone");
                     throw null;
                  }
                  case 22: {
                     View v3 = activity.btnRemote;
                     if (v3 != null) {
                        v3.requestFocus();
                        return true;
                     }

                     Checks.throwUninitialized("btnRemote");
                     throw null;
                  }
                  // Center and enter perform a click on the view and consume the key.
                  case 23:
                  case 66:
                     v.performClick();
                     return true;
               }
            }

            return false;
         }
      }
   }
}
