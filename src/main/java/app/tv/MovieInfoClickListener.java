/*
 * Handles clicks on the movie detail screen, where the int given at construction chooses the
 * action. 0 toggles the movie in a profile's "myList" stored in profiles/data.json, 1 closes the
 * activity, 2 starts EPlayer on the movie's stream URL, and any other value starts TrailerActivity
 * on that same URL. The toggle reads the JSON file, takes the profile that
 * MovieInfoActivity.findProfileWithMyList picks under the AppConfig.serverUrl key, and adds or
 * removes the entry. It then writes the file and, only after that, refreshes the activity's cached
 * list, favourite flag, category cache and button styling.
 */
package app.tv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.EPlayer;
import com.bridatia.tv.myandroidtv.MovieInfoActivity;
import com.bridatia.tv.myandroidtv.TrailerActivity;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MovieInfoClickListener implements View.OnClickListener {
   /**
    * Chooses the action in onClick: 0 toggles the list, 1 finishes, 2 plays, and any other value
    * opens the trailer screen.
    */
   public final int serversAdapter;
   public final MovieInfoActivity activity;

   public MovieInfoClickListener(MovieInfoActivity activity, int serversAdapter) {
      this.serversAdapter = serversAdapter;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Stays null unless branch 2 or the default branch finds an "extension" extra, which they
      // trim before use.
      String extension = null;
      MovieInfoActivity activity = this.activity;
      switch (this.serversAdapter) {
      case 0: {
         int initialPosition = MovieInfoActivity.initialPosition;
         // Toggles the movie in the current profile's "My List"
         try {
            String streamId = activity.getStreamId();
            // A blank stream id stops here, before the file is touched.
            if (StringHelper.isBlank(streamId)) {
               activity.showToast("Invalid movie");
               return;
            }

            File dataFile = new File(activity.getFilesDir(), "profiles/data.json");
            if (!dataFile.exists()) {
               activity.showToast("Profiles file not found");
               return;
            }

            JSONObject root = new JSONObject(FileHelper.readText(dataFile));
            JSONObject profiles = root.optJSONObject("profiles");
            if (profiles == null) {
               activity.showToast("Profiles not found");
               return;
            }

            // Profiles are grouped under the current server URL, so each server keeps its own
            // profiles and lists.
            JSONObject serverProfiles = profiles.optJSONObject(AppConfig.serverUrl);
            if (serverProfiles == null) {
               activity.showToast("Profile not found");
               return;
            }

            kotlin.Pair profileEntry = MovieInfoActivity.findProfileWithMyList(serverProfiles);
            if (profileEntry == null) {
               // The toast language comes from AppConfig.deviceKey, or from the device locale when
               // that is blank. The value is lowercased with Locale.ROOT and tested for an "fr"
               // prefix, so "FR" gives the French text and "en" gives the English one. The same
               // choice is repeated for both later toasts.
               String language = AppConfig.deviceKey;
               if (StringHelper.isBlank(language)) {
                  language = Locale.getDefault().getLanguage();
               }

               Checks.checkNotNull(language);
               Locale locale = Locale.ROOT;
               Checks.checkExpressionNotNull("ROOT", locale);
               String lowerLanguage = language.toLowerCase(locale);
               Checks.checkExpressionNotNull("toLowerCase(...)", lowerLanguage);
               activity.showToast(!StringOps.startsWith(lowerLanguage, "fr", false) ? "Playlist data not found" : "Playlist introuvable");
               return;
            }

            String profileKey = (String) profileEntry.getFirst();
            JSONObject profile = (JSONObject) profileEntry.getSecond();
            JSONArray storedList = profile.optJSONArray("myList");
            // A profile without "myList" is treated as having an empty one, so the first toggle
            // always adds.
            JSONArray myList = storedList == null ? new JSONArray() : storedList;

            int length = myList.length();
            // Linear search for the first matching entry, ending at -1 when there is none.
            // Elements that are not JSON objects are skipped.
            int foundIndex = 0;
            while (true) {
               if (foundIndex >= length) {
                  foundIndex = -1;
                  break;
               }
               JSONObject item = myList.optJSONObject(foundIndex);
               if (item != null) {
                  String itemId = item.optString("stream_id");
                  Checks.checkExpressionNotNull("optString(...)", itemId);
                  // The stored id is cut at its first "." and trimmed before the exact comparison.
                  // A stored "1234.mp4" or " 1234 .mkv" therefore matches streamId "1234", but
                  // "12345" does not.
                  if (Checks.areEqual(StringHelper.trim(StringHelper.substringBefore(itemId, ".")).toString(), streamId)) {
                     break;
                  }
               }
               foundIndex++;
            }

            JSONArray newList;
            boolean newFavorite;
            if (foundIndex != -1) {
               // Every element except foundIndex is copied into a fresh array, so only the first
               // match goes. A later duplicate of the same id stays and keeps the movie listed.
               JSONArray updatedList = new JSONArray();
               int count = myList.length();

               for (int index = 0; index < count; index++) {
                  if (index != foundIndex) {
                     updatedList.put(myList.get(index));
                  }
               }

               profile.put("myList", updatedList);
               newList = updatedList;
               newFavorite = false;
               String language = AppConfig.deviceKey;
               if (StringHelper.isBlank(language)) {
                  language = Locale.getDefault().getLanguage();
               }

               Checks.checkNotNull(language);
               Locale locale = Locale.ROOT;
               Checks.checkExpressionNotNull("ROOT", locale);
               String lowerLanguage = language.toLowerCase(locale);
               Checks.checkExpressionNotNull("toLowerCase(...)", lowerLanguage);
               activity.showToast(!StringOps.startsWith(lowerLanguage, "fr", false) ? "Removed from My List" : "Retir\u00e9 de ma liste");
            } else {
               // Each field comes from the activity's intent extras, with a missing extra stored
               // as "". Some keys are renamed: movie_poster becomes stream_icon, movie_logo
               // becomes logos, and extension becomes container_extension. The stream id is stored
               // without any extension.
               JSONObject newItem = new JSONObject();
               newItem.put("stream_id", streamId);
               String movieName = activity.getIntent().getStringExtra("movie_name");
               newItem.put("name", movieName != null ? movieName : "");
               String moviePlot = activity.getIntent().getStringExtra("movie_plot");
               newItem.put("plot", moviePlot != null ? moviePlot : "");
               String movieRelease = activity.getIntent().getStringExtra("movie_release");
               newItem.put("releaseDate", movieRelease != null ? movieRelease : "");
               String movieDuration = activity.getIntent().getStringExtra("movie_duration");
               newItem.put("duration", movieDuration != null ? movieDuration : "");
               String movieGenre = activity.getIntent().getStringExtra("movie_genre");
               newItem.put("genre", movieGenre != null ? movieGenre : "");
               String movieBackdrop = activity.getIntent().getStringExtra("movie_backdrop");
               newItem.put("backdrop_path", movieBackdrop != null ? movieBackdrop : "");
               String moviePoster = activity.getIntent().getStringExtra("movie_poster");
               newItem.put("stream_icon", moviePoster != null ? moviePoster : "");
               String movieLogo = activity.getIntent().getStringExtra("movie_logo");
               newItem.put("logos", movieLogo != null ? movieLogo : "");
               String tmdbId = activity.getIntent().getStringExtra("tmdb_id");
               newItem.put("tmdb_id", tmdbId != null ? tmdbId : "");
               String containerExtension = activity.getIntent().getStringExtra("extension");
               newItem.put("container_extension", containerExtension != null ? containerExtension : "");
               // Appends at the end. When the profile already had an array, this changes that same
               // array in place before it is put back.
               myList.put(newItem);
               profile.put("myList", myList);
               newList = myList;
               newFavorite = true;
               String language = AppConfig.deviceKey;
               if (StringHelper.isBlank(language)) {
                  language = Locale.getDefault().getLanguage();
               }

               Checks.checkNotNull(language);
               Locale locale = Locale.ROOT;
               Checks.checkExpressionNotNull("ROOT", locale);
               String lowerLanguage = language.toLowerCase(locale);
               Checks.checkExpressionNotNull("toLowerCase(...)", lowerLanguage);
               activity.showToast(!StringOps.startsWith(lowerLanguage, "fr", false) ? "Added to My List" : "Ajout\u00e9 \u00e0 ma liste");
            }

            // The updated objects are put back level by level and written with an indent of 4. If
            // writing throws, the catch shows "Error"; only the in-memory profile has changed, while
            // the cached list and isFavorite stay as they were.
            serverProfiles.put(profileKey, profile);
            profiles.put(AppConfig.serverUrl, serverProfiles);
            root.put("profiles", profiles);
            String json = root.toString(4);
            Checks.checkExpressionNotNull("toString(...)", json);
            FileHelper.writeText(dataFile, json);
            // These in-memory updates run only after writeText returns, so a failed write leaves
            // the cached list and the favourite state unchanged.
            MovieInfoActivity.cacheMyList(newList);
            activity.isFavorite = newFavorite;
            // The category cache entry for this server is replaced with the updated profiles
            // object.
            AppConfig.categoryCache.put(AppConfig.serverUrl, serverProfiles);
            activity.updateFavoriteColor();
            LinearLayout favoriteButton = activity.favoriteButton;
            // If the view was never set, this stops after the file and caches were already
            // updated, so the screen can disagree with the saved list.
            if (favoriteButton == null) {
               Checks.throwUninitialized("btnFavorite");
               throw null;
            }

            TextView favoriteText = activity.favoriteText;
            if (favoriteText == null) {
               Checks.throwUninitialized("txtFavorite");
               throw null;
            }

            // Restyles the button using its current focus state, so a focused button keeps its
            // focused look with the new favourite colour.
            activity.styleButton(favoriteButton, favoriteText, favoriteButton.hasFocus());
         } catch (Exception error) {
            // Covers JSON parsing, file read and write failures, and the missing-view cases above.
            // Each of these ends with the same generic toast.
            Log.e("MYLIST", "Erreur favorite", error);
            activity.showToast("Error");
         }
         return;
      }
      case 1: {
         int initialPosition = MovieInfoActivity.initialPosition;
         // Closes the detail screen without any other work.
         activity.finish();
         return;
      }
      case 2: {
         int initialPosition = MovieInfoActivity.initialPosition;
         String streamId = activity.getStreamId();
         String extensionExtra = activity.getIntent().getStringExtra("extension");
         if (extensionExtra != null) {
            extension = StringHelper.trim(extensionExtra).toString();
         }

         if (extension == null) {
            extension = "";
         }

         // With a blank stream id, nothing starts and no toast is shown.
         if (!StringHelper.isBlank(streamId)) {
            String scheme = AppConfig.scheme;
            String host = AppConfig.host;
            String port = AppConfig.port;
            String pathPrefix = AppConfig.basePath;
            String firstSegment = AppConfig.username;
            String secondSegment = AppConfig.password;
            // The URL pieces are passed in this order: scheme, "://", host, ":", port, base path,
            // "/movie/", username, "/", password, "/", stream id and ".". The extension is
            // appended last, so an empty extension adds nothing after the dot.
            StringBuilder builder = MessageUtils.newBuilder(scheme, "://", host, ":", port);
            StringUtils2.appendAll(builder, pathPrefix, "/movie/", firstSegment, "/");
            StringUtils2.appendAll(builder, secondSegment, "/", streamId, ".");
            String videoUrl = builder.append(extension).toString();
            Intent playerIntent = new Intent(activity, EPlayer.class);
            playerIntent.putExtra("video_url", videoUrl);
            // The player gets the extension on its own as well as inside the URL.
            playerIntent.putExtra("extension", extension);
            String title = activity.getIntent().getStringExtra("movie_name");
            playerIntent.putExtra("title", title != null ? title : "");
            playerIntent.putExtra("stream_id", streamId);
            String tmdbId = activity.getIntent().getStringExtra("tmdb_id");
            playerIntent.putExtra("tmdb_id", tmdbId != null ? tmdbId : "");
            String movieName = activity.getIntent().getStringExtra("movie_name");
            playerIntent.putExtra("movie_name", movieName != null ? movieName : "");
            String movieRelease = activity.getIntent().getStringExtra("movie_release");
            playerIntent.putExtra("movie_release", movieRelease != null ? movieRelease : "");
            String movieDuration = activity.getIntent().getStringExtra("movie_duration");
            playerIntent.putExtra("movie_duration", movieDuration != null ? movieDuration : "");
            String movieGenre = activity.getIntent().getStringExtra("movie_genre");
            playerIntent.putExtra("movie_genre", movieGenre != null ? movieGenre : "");
            String moviePlot = activity.getIntent().getStringExtra("movie_plot");
            playerIntent.putExtra("movie_plot", moviePlot != null ? moviePlot : "");
            String movieBackdrop = activity.getIntent().getStringExtra("movie_backdrop");
            playerIntent.putExtra("movie_backdrop", movieBackdrop != null ? movieBackdrop : "");
            String movieLogo = activity.getIntent().getStringExtra("movie_logo");
            playerIntent.putExtra("movie_logo", movieLogo != null ? movieLogo : "");
            String moviePoster = activity.getIntent().getStringExtra("movie_poster");
            playerIntent.putExtra("movie_poster", moviePoster != null ? moviePoster : "");
            // The resume position is forwarded as a long, defaulting to 0 when the extra is
            // missing.
            playerIntent.putExtra("position", activity.getIntent().getLongExtra("position", 0L));
            activity.startActivity(playerIntent);
         }
         return;
      }
      default: {
         int initialPosition = MovieInfoActivity.initialPosition;
         String streamId = activity.getStreamId();
         String extensionExtra = activity.getIntent().getStringExtra("extension");
         if (extensionExtra != null) {
            extension = StringHelper.trim(extensionExtra).toString();
         }

         // A missing extra becomes "", the same fallback branch 2 applies.
         String trailerExtension = extension == null ? "" : extension;

         if (!StringHelper.isBlank(streamId)) {
            String scheme = AppConfig.scheme;
            String host = AppConfig.host;
            String port = AppConfig.port;
            String pathPrefix = AppConfig.basePath;
            String firstSegment = AppConfig.username;
            String secondSegment = AppConfig.password;
            // The URL is built exactly as in the play branch, from the same AppConfig fields.
            StringBuilder builder = MessageUtils.newBuilder(scheme, "://", host, ":", port);
            StringUtils2.appendAll(builder, pathPrefix, "/movie/", firstSegment, "/");
            StringUtils2.appendAll(builder, secondSegment, "/", streamId, ".");
            String videoUrl = builder.append(trailerExtension).toString();
            // Unlike EPlayer, TrailerActivity receives only the URL and the title, with the title
            // defaulting to "".
            Intent trailerIntent = new Intent(activity, TrailerActivity.class);
            trailerIntent.putExtra("video_url", videoUrl);
            String title = activity.getIntent().getStringExtra("movie_name");
            trailerIntent.putExtra("title", title != null ? title : "");
            activity.startActivity(trailerIntent);
         }
         return;
      }
      }
   }
}
