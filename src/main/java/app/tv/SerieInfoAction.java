/*
 * Runs one of several actions for the series info screen, chosen by the action code given at
 * construction. Codes 0 and 2 call scrollToSelected. Code 1 plays the first entry of
 * watchingEpisodes in ESPlayer as a bonus. Every other code passes this series' id and display
 * name to QueryBuilder.loadAndShow. Each path returns the Unit instance.
 */
package app.tv;

import android.content.Intent;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.ESPlayer;
import com.bridatia.tv.myandroidtv.SerieInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SerieInfoAction implements ActionCallback {
    public final int action;
    public final SerieInfoActivity activity;

    public SerieInfoAction(SerieInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int index = this.action;
        UnitValue unit = UnitValue.INSTANCE;
        SerieInfoActivity info = this.activity;

        switch (index) {
            case 0:
                int defaultIndex = SerieInfoActivity.DEFAULT_INDEX;
                info.scrollToSelected();
                return unit;

            case 1:
                JSONArray episodesJson = info.watchingEpisodes;
                if (episodesJson != null) {
                    // Only the first element of watchingEpisodes is played; a null array or a
                    // missing first object does nothing.
                    JSONObject ep = episodesJson.optJSONObject(0);
                    if (ep != null) {
                        // The id is cut at its first dot, so "123.0" becomes "123". If the id or
                        // the extension is blank, nothing is started.
                        String epId = StringUtils.trim(StringUtils.substringBefore(ep.optString("id"), ".")).toString();
                        String ext = StringUtils.trim(ep.optString("container_extension")).toString();

                        if (!StringUtils.isBlank(epId) && !StringUtils.isBlank(ext)) {
                            Intent intent = new Intent(info, ESPlayer.class);

                            String playUrl = StringBuilderFactory.create(AppConfig.scheme, "://", AppConfig.host, ":", AppConfig.port).append(AppConfig.basePath).append("/series/").append(AppConfig.username).append("/").append(AppConfig.password).append("/").append(epId).append(".").append(ext).toString();

                            intent.putExtra("video_url", playUrl);
                            String epTitle = ep.optString("title");
                            intent.putExtra("title", StringUtils.isBlank(epTitle) ? "Bonus" : epTitle);
                            intent.putExtra("episode_id", epId);
                            intent.putExtra("series_id", info.getSeriesId());

                            TextView title = info.titleText;
                            // An unset titleText throws UninitializedPropertyAccessException
                            // naming txtTitle, before anything is started.
                            if (title == null) {
                                Checks.throwUninitializedPropertyAccessException("txtTitle");
                                throw null;
                            }
                            intent.putExtra("series_name", title.getText().toString());

                            String seriesPoster = info.getIntent().getStringExtra("series_poster");
                            intent.putExtra("series_poster", seriesPoster != null ? seriesPoster : "");
                            intent.putExtra("season_episodes_json", episodesJson.toString());
                            // Index 0 matches the entry being played, which is the first element
                            // of the JSON array passed along.
                            intent.putExtra("current_episode_index", 0);
                            intent.putExtra("bt_bonus", true);
                            info.startActivity(intent);
                        }
                    }
                }
                return unit;

            case 2:
                int idx = SerieInfoActivity.DEFAULT_INDEX;
                info.scrollToSelected();
                return unit;

            default:
                int dbg = SerieInfoActivity.DEFAULT_INDEX;
                Encoder[] cache = QueryBuilder.cache;
                String seriesId = info.getSeriesId();
                String name = info.getIntent().getStringExtra("series_name");
                String seriesName = name != null ? name : "";
                // A missing series_name extra becomes "", and its pipes are turned into " · "
                // before it is used as the subtitle.
                QueryBuilder.loadAndShow(info, true, seriesId, QueryBuilder.normalizeSeparators(seriesName), new ActivityCallback(info, 0));
                return unit;
        }
    }
}
