/*
 * Clears one section of saved user history or favorites when a view is clicked, and action picks
 * the section. Each branch reads profiles/data.json from the app's files directory, then walks
 * profiles, then AppState.serverUrl, then AppState.sessionId. It replaces the chosen key or keys
 * with empty values and writes the whole document back. Some branches also clear an in-memory
 * AppState collection before touching the file, so that clear happens even when the file step does
 * nothing or fails. A missing file, or a missing level at any step, ends the branch quietly with
 * no write and no toast.
 */
package app.tv;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bridatia.tv.myandroidtv.Settings;

public final class HistoryClearListener implements View.OnClickListener {
   /**
    * Used as the Context for the files directory and for toasts, so Settings must be a Context
    * subclass.
    */
   public final Settings settings;

   /**
    * Fixed when the listener is built, so each click on the same view clears the same section.
    */
   public final int action;

   public HistoryClearListener(Settings settings, int action) {
      this.action = action;
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         // Clears the watchList key only and touches no in-memory state.
         case 0:
            Context ctx0 = settings;
            try {
               // The path is relative to the private files directory. A missing file skips the
               // branch rather than creating an empty one.
               java.io.File jsonFile = new java.io.File(ctx0.getFilesDir(), "profiles/data.json");
               if (jsonFile.exists()) {
                  // Parsing the whole file means malformed JSON throws here, and the catch below
                  // swallows it.
                  org.json.JSONObject data = new org.json.JSONObject(FileUtil.readText(jsonFile));
                  org.json.JSONObject profiles = data.optJSONObject("profiles");
                  if (profiles != null) {
                     // Profiles are keyed first by server, then by session. Both come from shared
                     // static state, so they must be set before the click.
                     org.json.JSONObject profile = profiles.optJSONObject(AppState.serverUrl);
                     if (profile != null) {
                        org.json.JSONObject profileData = profile.optJSONObject(AppState.sessionId);
                        if (profileData != null) {
                           // put overwrites any existing list, or adds the key if it was absent.
                           profileData.put("watchList", new org.json.JSONArray());
                           profile.put(AppState.sessionId, profileData);
                           profiles.put(AppState.serverUrl, profile);
                           data.put("profiles", profiles);
                           // Re-inserting each level under its own key keeps the tree's shape, so
                           // only the emptied list differs. The output is indented by 4 spaces.
                           String json = data.toString(4);
                           NullChecks.requireValue("toString(...)", json);
                           FileUtil.writeText(jsonFile, json);
                           // The toast shows only after a successful write, with duration 0
                           // meaning a short toast.
                           Toast.makeText(ctx0, "IPTV history cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               // Read, parse and write failures end up here and are only logged. No toast appears,
               // and no earlier in-memory clear is undone.
               e.printStackTrace();
            }
            break;
         // Clears watchingMovies, after emptying AppState.sortedItems in memory.
         case 1:
            Context ctx1 = settings;
            // Clearing comes before the try, so the list is emptied even when the file is absent
            // or unreadable.
            AppState.sortedItems.clear();
            try {
               java.io.File jsonFile1 = new java.io.File(ctx1.getFilesDir(), "profiles/data.json");
               if (jsonFile1.exists()) {
                  org.json.JSONObject data1 = new org.json.JSONObject(FileUtil.readText(jsonFile1));
                  org.json.JSONObject profiles1 = data1.optJSONObject("profiles");
                  if (profiles1 != null) {
                     org.json.JSONObject profile1 = profiles1.optJSONObject(AppState.serverUrl);
                     if (profile1 != null) {
                        org.json.JSONObject profileData1 = profile1.optJSONObject(AppState.sessionId);
                        if (profileData1 != null) {
                           profileData1.put("watchingMovies", new org.json.JSONArray());
                           profile1.put(AppState.sessionId, profileData1);
                           profiles1.put(AppState.serverUrl, profile1);
                           data1.put("profiles", profiles1);
                           String json1 = data1.toString(4);
                           NullChecks.requireValue("toString(...)", json1);
                           FileUtil.writeText(jsonFile1, json1);
                           Toast.makeText(ctx1, "Movie history cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         // Clears both watchingSeries and watchingEpisodes in one write, after emptying two
         // in-memory collections.
         case 2:
            Context ctx2 = settings;
            AppState.filteredItems.clear();
            AppState.pendingDownloads.clear();
            try {
               java.io.File jsonFile2 = new java.io.File(ctx2.getFilesDir(), "profiles/data.json");
               if (jsonFile2.exists()) {
                  org.json.JSONObject data2 = new org.json.JSONObject(FileUtil.readText(jsonFile2));
                  org.json.JSONObject profiles2 = data2.optJSONObject("profiles");
                  if (profiles2 != null) {
                     org.json.JSONObject profile2 = profiles2.optJSONObject(AppState.serverUrl);
                     if (profile2 != null) {
                        org.json.JSONObject profileData2 = profile2.optJSONObject(AppState.sessionId);
                        if (profileData2 != null) {
                           // Both keys are replaced before a single write, so the file never holds
                           // one cleared without the other.
                           profileData2.put("watchingSeries", new org.json.JSONArray());
                           profileData2.put("watchingEpisodes", new org.json.JSONArray());
                           profile2.put(AppState.sessionId, profileData2);
                           profiles2.put(AppState.serverUrl, profile2);
                           data2.put("profiles", profiles2);
                           String json2 = data2.toString(4);
                           NullChecks.requireValue("toString(...)", json2);
                           FileUtil.writeText(jsonFile2, json2);
                           Toast.makeText(ctx2, "Series history cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         // Resets favorites instead of removing them, and clears no in-memory state.
         case 3:
            Context ctx3 = settings;
            try {
               java.io.File jsonFile3 = new java.io.File(ctx3.getFilesDir(), "profiles/data.json");
               if (jsonFile3.exists()) {
                  org.json.JSONObject data3 = new org.json.JSONObject(FileUtil.readText(jsonFile3));
                  org.json.JSONObject profiles3 = data3.optJSONObject("profiles");
                  if (profiles3 != null) {
                     org.json.JSONObject profile3 = profiles3.optJSONObject(AppState.serverUrl);
                     if (profile3 != null) {
                        org.json.JSONObject profileData3 = profile3.optJSONObject(AppState.sessionId);
                        if (profileData3 != null) {
                           // The result is favorites = {"Favorites": []} with favoritesOrder =
                           // ["Favorites"]. One empty default group stays, and the order list
                           // still names it.
                           org.json.JSONObject newFavorites = new org.json.JSONObject();
                           newFavorites.put("Favorites", new org.json.JSONArray());
                           org.json.JSONArray newOrder = new org.json.JSONArray();
                           newOrder.put("Favorites");
                           profileData3.put("favorites", newFavorites);
                           profileData3.put("favoritesOrder", newOrder);
                           profile3.put(AppState.sessionId, profileData3);
                           profiles3.put(AppState.serverUrl, profile3);
                           data3.put("profiles", profiles3);
                           String json3 = data3.toString(4);
                           NullChecks.requireValue("toString(...)", json3);
                           FileUtil.writeText(jsonFile3, json3);
                           Toast.makeText(ctx3, "IPTV favorites cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         // Clears myList, after emptying AppState.cachedStreams.
         case 4:
            Context ctx4 = settings;
            // Emptied before the file step, so the cache is cleared even if no profile entry
            // matches.
            AppState.cachedStreams.clear();
            try {
               java.io.File jsonFile4 = new java.io.File(ctx4.getFilesDir(), "profiles/data.json");
               if (jsonFile4.exists()) {
                  org.json.JSONObject data4 = new org.json.JSONObject(FileUtil.readText(jsonFile4));
                  org.json.JSONObject profiles4 = data4.optJSONObject("profiles");
                  if (profiles4 != null) {
                     org.json.JSONObject profile4 = profiles4.optJSONObject(AppState.serverUrl);
                     if (profile4 != null) {
                        org.json.JSONObject profileData4 = profile4.optJSONObject(AppState.sessionId);
                        if (profileData4 != null) {
                           profileData4.put("myList", new org.json.JSONArray());
                           profile4.put(AppState.sessionId, profileData4);
                           profiles4.put(AppState.serverUrl, profile4);
                           data4.put("profiles", profiles4);
                           String json4 = data4.toString(4);
                           NullChecks.requireValue("toString(...)", json4);
                           FileUtil.writeText(jsonFile4, json4);
                           Toast.makeText(ctx4, "Movie favorites cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         // Any action other than 0 to 4, including negative values, clears series favorites
         // (mylistS).
         default:
            Context ctx5 = settings;
            // Emptied in memory before the mylistS key is replaced in the file.
            AppState.archive.clear();
            try {
               java.io.File jsonFile5 = new java.io.File(ctx5.getFilesDir(), "profiles/data.json");
               if (jsonFile5.exists()) {
                  org.json.JSONObject data5 = new org.json.JSONObject(FileUtil.readText(jsonFile5));
                  org.json.JSONObject profiles5 = data5.optJSONObject("profiles");
                  if (profiles5 != null) {
                     org.json.JSONObject profile5 = profiles5.optJSONObject(AppState.serverUrl);
                     if (profile5 != null) {
                        org.json.JSONObject profileData5 = profile5.optJSONObject(AppState.sessionId);
                        if (profileData5 != null) {
                           profileData5.put("mylistS", new org.json.JSONArray());
                           profile5.put(AppState.sessionId, profileData5);
                           profiles5.put(AppState.serverUrl, profile5);
                           data5.put("profiles", profiles5);
                           String json5 = data5.toString(4);
                           NullChecks.requireValue("toString(...)", json5);
                           FileUtil.writeText(jsonFile5, json5);
                           Toast.makeText(ctx5, "Series favorites cleared", 0).show();
                        }
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
      }
   }
}
