/*
 * Feeds one list of rows whose kind is fixed at construction by viewType: 0 for episode cards, 1
 * for season rows, and any other value for EPG programme cells. onCreateViewHolder builds the
 * episode and season views in code and inflates a layout for programme cells. onBindViewHolder
 * then fills each row from the matching entry of items and attaches fresh listeners. For episode
 * rows, bind finds the thumbnail and the three text views by the tags set at creation
 * ("imgEpisode", "txtEpTitle", "txtEpMeta", "txtEpDesc"), so those strings must match in both
 * methods. The host field is cast to SeasonsActivity only in the episode and season paths.
 */
package app.tv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Baydeck.Baytv.R;
import com.bridatia.tv.myandroidtv.SeasonsActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adaptateur pour trois types de lignes : épisodes (0), saisons (1) et programmes EPG (2).
 */
public final class ContentListAdapter extends AdapterBase {
    /**
     * Selects the row kind in all three adapter callbacks; it is final, so one adapter never mixes
     * kinds.
     */
    public final int viewType;
    /**
     * SeasonsActivity for the episode and season modes, DayHandler for EPG mode; the episode and
     * season bind paths cast it back to SeasonsActivity.
     */
    public final Object host;
    /**
     * Element type depends on viewType: JSONObject for episodes, Map for seasons and programmes;
     * bind casts each element without checking.
     */
    public final List items;

    /**
     * Used for the episode (i = 0) and season (i = 1) modes; both switch branches store the same
     * activity and list, and only viewType differs.
     */
    public ContentListAdapter(SeasonsActivity seasonsActivity, ArrayList arrayList, int i) {
        this.viewType = i;
        switch (i) {
            case 1:
                this.host = seasonsActivity;
                this.items = arrayList;
                return;
            default:
                this.host = seasonsActivity;
                this.items = arrayList;
                return;
        }
    }

    /**
     * EPG mode: viewType is forced to 2, which every switch routes to its default branch.
     */
    public ContentListAdapter(List<? extends Map<String, ? extends Object>> list, DayHandler dayHandler) {
        this.viewType = 2;
        this.items = list;
        this.host = dayHandler;
    }

    /**
     * Every mode returns the size of items, so the count tracks the list passed in.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        // Dispatches on the adapter's own viewType, not on the holder, so the holder created by
        // onCreateViewHolder must be the class cast here.
        switch (this.viewType) {
            case 0: {
                SeasonsActivity activity = (SeasonsActivity) this.host;
                EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
                ImageView poster = episodeHolder.posterView;
                View item = episodeHolder.itemView;
                // The episode at this position, read with opt* calls so that missing keys do not
                // throw.
                JSONObject episode = (JSONObject) this.items.get(position);

                // The nested "info" object can be absent; each read below checks it before use and
                // falls back to an empty string.
                JSONObject info = episode.optJSONObject("info");
                String epTitle = episode.optString("title");
                if (epTitle == null) epTitle = "";
                String duree = "";
                if (info != null) {
                    String d = info.optString("duration");
                    if (d != null) duree = d;
                }
                // A blank "duration" falls back to the raw "duration_secs" text, which is then
                // shown unformatted on the meta line built below.
                if (StringUtils.isNullOrBlank(duree)) {
                    String ds = "";
                    if (info != null) {
                        String d = info.optString("duration_secs");
                        if (d != null) ds = d;
                    }
                    duree = ds;
                }
                String resume = "";
                if (info != null) {
                    String r = info.optString("plot");
                    if (r != null) resume = r;
                }
                String epImage = "";
                if (info != null) {
                    String img = info.optString("movie_image");
                    if (img != null) epImage = img;
                }
                // A stored literal "null" counts as no image, the same as a blank value.
                if (StringUtils.isNullOrBlank(epImage) || epImage.equals("null")) {
                    epImage = null;
                }
                // With no per-episode image, the series backdrop passed in the launching Intent is
                // used for every episode.
                if (epImage == null) {
                    epImage = activity.getIntent().getStringExtra("series_backdrop");
                }
                if (epImage == null || StringUtils.isNullOrBlank(epImage) || epImage.equals("null")) {
                    epImage = null;
                }
                // Clearing Glide's request on the poster stops a load started for an earlier row
                // from landing on this recycled view, before it is set to a plain dark background.
                if (epImage == null || StringUtils.isNullOrBlank(epImage)) {
                    com.bumptech.glide.Glide.with(poster).clear(poster);
                    poster.setImageDrawable(null);
                    poster.setBackgroundColor(Color.parseColor("#2A2A2A"));
                } else {
                    Context ctx = item.getContext();
                    ((ImageRequest) ImageLoader2.with(ctx).load(epImage).build()).into(poster);
                }

                // The release date comes from the series object, not the episode, so every episode
                // row shows the same year.
                JSONObject series = activity.getSeriesJson();
                String releaseDate = "";
                if (series != null) {
                    String rd = series.optString("releaseDate");
                    if (rd != null) {
                        if (StringUtils.isNullOrBlank(rd) || rd.equals("null")) {
                            rd = null;
                        }
                        if (rd != null) {
                            releaseDate = rd;
                        }
                    }
                    // "releaseDate" is preferred; when it is empty, blank or the text "null", the
                    // lowercase "releasedate" key is tried instead.
                    if (TextUtils.isEmpty(releaseDate)) {
                        String rd2 = series.optString("releasedate");
                        if (rd2 != null) releaseDate = rd2;
                    }
                }
                String annee = SeasonsActivity.extractYear(releaseDate);

                // The displayed title is built by the activity from the episode and its position.
                episodeHolder.titleView.setText(SeasonsActivity.buildEpisodeTitle(activity, episode, position));

                TextView txtMeta = episodeHolder.metaView;
                // Year and duration are joined by three spaces, and only when both are present,
                // e.g. "2019" and "00:42:10" give "2019   00:42:10"; a missing part leaves just
                // the other one.
                StringBuilder info2 = new StringBuilder();
                if (!StringUtils.isNullOrBlank(annee)) info2.append(annee);
                if (!StringUtils.isNullOrBlank(duree)) {
                    if (info2.length() > 0) info2.append("   ");
                    info2.append(duree);
                }
                String topYear = info2.toString();
                txtMeta.setText(topYear);

                // Shows the plot, or the episode title when the plot is blank, so the text is
                // never empty when a title exists.
                episodeHolder.descView.setText(StringUtils.isNullOrBlank(resume) ? epTitle : resume);

                RegexPattern regex = EpisodeCardStyler.SEASON_EPISODE_REGEX;
                Context context = item.getContext();
                // Child views are found by the tags set in onCreateViewHolder; any of them may be
                // null, and each later block checks for that.
                View rootEpisode = item.findViewWithTag("imgEpisode");
                TextView txtEpTitle = (TextView) item.findViewWithTag("txtEpTitle");
                TextView txtEpMeta = (TextView) item.findViewWithTag("txtEpMeta");
                TextView txtEpDesc = (TextView) item.findViewWithTag("txtEpDesc");

                // Without an "episode_num", the 1-based position is used, e.g. position 0 gives
                // "1" and a badge reading "E1".
                String epNum = episode.optString("episode_num");
                if (StringUtils.isNullOrBlank(epNum)) {
                    epNum = String.valueOf(position + 1);
                }

                // The badge goes into the FrameLayout that holds the thumbnail, and only when that
                // parent really is a FrameLayout.
                ViewParent frame = rootEpisode != null ? rootEpisode.getParent() : null;
                final FrameLayout fView = frame instanceof FrameLayout ? (FrameLayout) frame : null;
                if (fView != null) {
                    UiUtils.applyCornerRadius(fView, 8.0f);
                    // Looking the badge up by tag before creating one means a recycled row keeps a
                    // single badge; only its text changes on later binds.
                    TextView txtBadge = (TextView) fView.findViewWithTag("bt_badge");
                    if (txtBadge == null) {
                        txtBadge = new TextView(context);
                        txtBadge.setTag("bt_badge");
                        txtBadge.setTypeface(FontLoader.load(item.getContext(), R.font.rubik_semibold));
                        txtBadge.setTextSize(2, 10.0f);
                        txtBadge.setTextColor(Color.BLACK);
                        txtBadge.setIncludeFontPadding(false);
                        int paddingH = UiUtils.toPx(context, 6);
                        int pb = UiUtils.toPx(context, 3);
                        int pt = UiUtils.toPx(context, 3);
                        txtBadge.setPadding(paddingH, pb, paddingH, pt);
                        int orange = Color.parseColor("#FFB400");
                        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{orange, Color.parseColor("#FF8A00")});
                        bg.setCornerRadius(UiUtils.toPx(context, 7));
                        txtBadge.setBackground(bg);
                        // Wrap-content size, pinned to the top-start corner with a 6 dp inset from
                        // both edges.
                        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START);
                        fp.leftMargin = UiUtils.toPx(context, 6);
                        fp.topMargin = UiUtils.toPx(context, 6);
                        fView.addView(txtBadge, fp);
                    }
                    txtBadge.setText("E" + epNum);
                }

                if (txtEpTitle != null) {
                    Typeface tf = FontLoader.load(item.getContext(), R.font.rubik_semibold);
                    txtEpTitle.setTypeface(tf);
                    txtEpTitle.setTextSize(2, 14.0f);
                    txtEpTitle.setMaxLines(1);
                    txtEpTitle.setEllipsize(TextUtils.TruncateAt.END);
                    // Works on the text the tagged title view already holds at this point, not on
                    // the episode JSON.
                    String titre = txtEpTitle.getText().toString();
                    String trimmed = StringUtils.trim(titre).toString();
                    // Trims the text, removes a leading match of the styler's shared pattern, then
                    // trims again; if nothing is left, a generic label is built below.
                    String cleaned = StringUtils.trim(regex.removeLeading(trimmed)).toString();
                    if (cleaned.length() <= 0) {
                        // The app language setting wins; only when it is blank is the device
                        // locale used.
                        String lang = AppConfig.language;
                        if (StringUtils.isNullOrBlank(lang)) {
                            lang = Locale.getDefault().getLanguage();
                        }
                        Locale locale = Locale.ROOT;
                        String lower = StringUtils2.lowerCase(locale, "ROOT", lang, locale, "toLowerCase(...)");
                        // Lowercasing with the root locale keeps the "fr" test independent of the
                        // device locale; a language code such as "fr" selects the accented French
                        // word.
                        final boolean isFr = StringOps.contains(lower, "fr", false);
                        final String word = isFr ? "\u00C9pisode" : "Episode";
                        // The label is built from the word, a space and the episode number, so an
                        // episode 3 in French reads "Épisode 3".
                        cleaned = StringUtils2.join(word, " ", epNum);
                    }
                    txtEpTitle.setText(cleaned);
                }
                if (txtEpMeta != null) {
                    txtEpMeta.setTypeface(FontLoader.load(item.getContext(), R.font.rubik_regular));
                    txtEpMeta.setTextColor(-70052);
                    JSONObject ep = episode.optJSONObject("info");
                    // A missing "info" or "duration_secs" becomes an empty string, which parses to
                    // null and then to 0 seconds.
                    String secsStr = ep != null ? ep.optString("duration_secs") : null;
                    if (secsStr == null) secsStr = "";
                    Long secs = StringOps.parseLongOrNull(secsStr);
                    long secsLong = secs != null ? secs.longValue() : 0L;
                    // Positive seconds are formatted: 5400 gives "1 h 30 min", 2700 gives "45
                    // min", and 30 gives "0 min". Zero or unparsable seconds fall back to the text
                    // "duration" field.
                    final String dureeMeta = secsLong > 0
                            ? (secsLong >= 3600
                                ? (secsLong / 3600) + " h " + ((secsLong % 3600) / 60) + " min"
                                : (secsLong / 60) + " min")
                            : (ep != null ? ep.optString("duration") : null);
                    String safeDuree = "";
                    // The fallback text is dropped when it is blank, the word "null", or contains
                    // "00:00:00", so a zero duration is not shown.
                    if (dureeMeta != null && !StringUtils.isNullOrBlank(dureeMeta) && !dureeMeta.equals("null") && !StringOps.contains(dureeMeta, "00:00:00", false)) {
                        safeDuree = dureeMeta;
                    }
                    txtEpMeta.setText(safeDuree);
                    // An empty duration hides the view entirely (GONE), so it takes no space in
                    // the text column.
                    txtEpMeta.setVisibility(safeDuree.length() == 0 ? View.GONE : View.VISIBLE);
                }
                if (txtEpDesc != null) {
                    txtEpDesc.setTypeface(FontLoader.load(item.getContext(), R.font.rubik_regular));
                    txtEpDesc.setTextColor(-1275068417);
                    txtEpDesc.setMaxLines(3);
                    txtEpDesc.setEllipsize(TextUtils.TruncateAt.END);
                    String epDesc = StringUtils.trim(txtEpDesc.getText().toString()).toString();
                    String epTitleTrimmed = StringUtils.trim(epTitle).toString();
                    // When the tagged description text equals the trimmed episode title, it is
                    // emptied, so a plot-less episode does not repeat its title there.
                    if (epDesc.equals(epTitleTrimmed)) {
                        txtEpDesc.setText("");
                    }
                }
                // Padding and card background are reapplied on every bind, so a recycled row
                // starts each bind from these values.
                item.setPadding(UiUtils.toPx(context, 8), UiUtils.toPx(context, 8), UiUtils.toPx(context, 10), UiUtils.toPx(context, 8));
                // Passing the current focus state lets a row that is recycled while focused show
                // the focused style at once.
                EpisodeCardStyler.applyCardBackground(item, item.hasFocus());
                // Listeners are created anew on each bind so that they carry the current position
                // and episode object.
                item.setOnClickListener(new ClickHandler(position, 6, episode, activity));
                item.setOnFocusChangeListener(new FocusStyleListener2(15));
                item.setOnKeyListener(new DigitKeyListener(position, 3, activity, this));
                break;
            }
            case 1: {
                SeasonsActivity activity2 = (SeasonsActivity) this.host;
                SeasonViewHolder seasonHolder = (SeasonViewHolder) holder;
                View row = seasonHolder.itemView;
                Map season = (Map) this.items.get(position);

                // Missing "index" or "nbepisodes" values become empty strings, so a map with index
                // 2 and nbepisodes 10 shows "Saison 2" / "Season 2" and "10 épisodes" / "10
                // episodes".
                Object nb = season.get("index");
                String numeroStr = nb != null ? nb.toString() : null;
                if (numeroStr == null) {
                    numeroStr = "";
                }
                Object epCount = season.get("nbepisodes");
                String nbStr = epCount != null ? epCount.toString() : null;
                if (nbStr == null) {
                    nbStr = "";
                }
                seasonHolder.seasonText.setText(UiUtils.localized("Saison", "Season") + " " + numeroStr);
                seasonHolder.countText.setText(nbStr + " " + UiUtils.localized("épisodes", "episodes"));
                // A row is styled as selected only when its position equals the activity's
                // selectedSeasonIndex.
                boolean isSelected = position == activity2.selectedSeasonIndex;
                RegexPattern regex = EpisodeCardStyler.SEASON_EPISODE_REGEX;
                EpisodeCardStyler.applySeasonRowStyle(row, isSelected, row.hasFocus());
                EpisodeCardStyler.applySeasonRowStyle(row, isSelected, row.hasFocus());
                // As with episodes, listeners are rebuilt on each bind with the current position
                // and activity.
                row.setOnClickListener(new ActionClickListener4(activity2, position, 7));
                row.setOnFocusChangeListener(new SeasonFocusListener(position, activity2));
                row.setOnKeyListener(new DigitKeyListener(position, 4, activity2, this));
                break;
            }
            default: {
                EpgViewHolder epgHolder = (EpgViewHolder) holder;
                View item = epgHolder.itemView;
                Map prog = (Map) this.items.get(position);

                // Missing or unparsable timestamps become 0.0, so a programme without both values
                // ends up with the fallback width below.
                double start = 0.0;
                Double start0 = StringNumbersKt.parseDoubleOrNull(String.valueOf(prog.get("start_timestamp")));
                if (start0 != null) start = start0.doubleValue();
                double stop = 0.0;
                Double stop0 = StringNumbersKt.parseDoubleOrNull(String.valueOf(prog.get("stop_timestamp")));
                if (stop0 != null) stop = stop0.doubleValue();

                float density = item.getContext().getResources().getDisplayMetrics().density;
                double duree = stop - start;
                // Width scales at 680 dp per hour of airtime, e.g. a 1800-second programme at
                // density 2.0 gives 0.5 × 680 × 2 = 680 px.
                int width = (int) ((duree / 3600.0) * 680 * density);
                // A zero or negative duration (stop not after start, or missing data) falls back
                // to a fixed 200 dp.
                if (width <= 0) width = (int) (200 * density);
                // The layout params are changed in place, and requestLayout makes the new width
                // take effect on a recycled view.
                item.getLayoutParams().width = width;
                item.requestLayout();

                // A null title becomes "", which then passes through the Base64 step below.
                Object titleObj = prog.get("title");
                String title = titleObj != null ? titleObj.toString() : "";
                if (title == null) title = "";
                TextView tvTitle = epgHolder.titleView;
                // The title is treated as Base64-encoded UTF-8; if decoding throws, the exception
                // is swallowed and the raw text is shown unchanged.
                try {
                    byte[] bytes = Base64.decode(title, 0);
                    Charset charset = Charset.forName("UTF-8");
                    title = new String(bytes, charset);
                } catch (Exception ignored) {
                }
                tvTitle.setText(title);

                Object startObj = prog.get("start");
                String startStr = startObj != null ? startObj.toString() : null;
                String sHeure = "";
                if (startStr != null) {
                    // This takes characters 11 to 15 of a "YYYY-MM-DD HH:MM:SS" string, giving
                    // "HH:MM". Shorter strings and a null start give "".
                    if (startStr.length() >= 16) {
                        sHeure = startStr.substring(11, 16);
                    } else {
                        sHeure = "";
                    }
                }
                // The end time is cut the same way as the start, giving "HH:MM" for strings of 16
                // or more characters and "" otherwise.
                Object endObj = prog.get("end");
                String endStr = endObj != null ? endObj.toString() : null;
                String eHeure = "";
                if (endStr != null) {
                    if (endStr.length() >= 16) {
                        eHeure = endStr.substring(11, 16);
                    }
                } else {
                    eHeure = "";
                }
                // Shown as "start - end", e.g. "20:30 - 21:15"; a missing side leaves that half
                // empty.
                epgHolder.timeView.setText(sHeure + " - " + eHeure);

                // The focus listener gets the adapter and the programme map for this row.
                item.setOnFocusChangeListener(new ProgramFocusListener(0, this, prog));
                item.setOnClickListener(new ProgramClickListener());
                break;
            }
        }
    }

    /**
     * The requested view type is ignored; the layout depends only on the adapter's viewType.
     */
    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0: {
                Context context = viewGroup.getContext();
                final LinearLayout root = new LinearLayout(context);
                SeasonsActivity activity = (SeasonsActivity) this.host;
                root.setOrientation(LinearLayout.HORIZONTAL);
                // Episode rows are 112 dp high and full width, with an 8 dp gap below each.
                int height = SeasonsActivity.dpToPx(112, activity);
                ViewGroup.MarginLayoutParams lp = new ItemLayoutParams(-1, height);
                lp.bottomMargin = SeasonsActivity.dpToPx(8, activity);
                root.setLayoutParams(lp);
                // Rows must be focusable to receive D-pad focus, which drives the focus and key
                // listeners attached in bind.
                root.setFocusable(true);
                root.setFocusableInTouchMode(true);
                root.setGravity(Gravity.TOP);
                root.setAlpha(0.96f);
                int pad = SeasonsActivity.dpToPx(3, activity);
                root.setPadding(pad, pad, pad, pad);

                Context context2 = viewGroup.getContext();
                // A 168 × 96 dp frame stacks the thumbnail and a centred 34 dp play icon on top of
                // it, and it later receives the episode badge.
                FrameLayout frame = new FrameLayout(context2);
                int frameW = SeasonsActivity.dpToPx(168, activity);
                int frameH = SeasonsActivity.dpToPx(96, activity);
                LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(frameW, frameH);
                frame.setLayoutParams(frameLp);

                Context context3 = viewGroup.getContext();
                ImageView img = new ImageView(context3);
                // This tag is how bind finds the thumbnail and, through its parent, the frame that
                // gets the badge.
                img.setTag("imgEpisode");
                FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(-1, -1);
                img.setLayoutParams(imgLp);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Same dark colour as the no-image state in bind, so an empty thumbnail looks
                // alike before and after binding.
                img.setBackgroundColor(Color.parseColor("#2A2A2A"));

                Context context4 = viewGroup.getContext();
                ImageView playIcon = new ImageView(context4);
                int iconSize = SeasonsActivity.dpToPx(34, activity);
                FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconSize, iconSize);
                iconLp.gravity = Gravity.CENTER;
                playIcon.setLayoutParams(iconLp);
                playIcon.setImageResource(R.drawable.ic_play_circle);

                frame.addView(img);
                frame.addView(playIcon);

                Context context5 = viewGroup.getContext();
                LinearLayout textCol = new LinearLayout(context5);
                textCol.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 lets the text column take all the width the frame
                // leaves.
                LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                textColLp.setMarginStart(SeasonsActivity.dpToPx(14, activity));
                textCol.setLayoutParams(textColLp);

                Context context6 = viewGroup.getContext();
                TextView txtTitle = new TextView(context6);
                // Bind looks this view up by tag and overrides its size, font and line limit on
                // each bind.
                txtTitle.setTag("txtEpTitle");
                txtTitle.setTextColor(Color.WHITE);
                txtTitle.setTextSize(2, 13.5f);
                txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
                int pt = SeasonsActivity.dpToPx(2, activity);
                txtTitle.setPadding(0, pt, 0, 0);
                txtTitle.setMaxLines(2);

                Context context7 = viewGroup.getContext();
                TextView txtMeta = new TextView(context7);
                // Bind finds this view by tag, then writes the formatted duration into it and
                // hides it when empty.
                txtMeta.setTag("txtEpMeta");
                txtMeta.setTextColor(Color.parseColor("#DDDDDD"));
                txtMeta.setTextSize(2, 11.0f);
                int pt2 = SeasonsActivity.dpToPx(2, activity);
                txtMeta.setPadding(0, pt2, 0, 0);
                txtMeta.setMaxLines(1);

                Context context8 = viewGroup.getContext();
                TextView txtDesc = new TextView(context8);
                // Four lines here, but bind caps the description at three lines with an ellipsis.
                txtDesc.setTag("txtEpDesc");
                txtDesc.setTextColor(Color.WHITE);
                txtDesc.setTextSize(2, 11.5f);
                txtDesc.setMaxLines(4);
                int pt3 = SeasonsActivity.dpToPx(2, activity);
                txtDesc.setPadding(0, pt3, 0, 0);

                textCol.addView(txtTitle);
                textCol.addView(txtMeta);
                textCol.addView(txtDesc);

                root.addView(frame);
                root.addView(textCol);

                return new EpisodeViewHolder(root);
            }
            case 1: {
                Context context = viewGroup.getContext();
                final LinearLayout root = new LinearLayout(context);
                SeasonsActivity activity = (SeasonsActivity) this.host;
                root.setOrientation(LinearLayout.HORIZONTAL);
                // Season rows are 38 dp high with 20 dp side padding; the label takes the spare
                // width and the episode count stays at its natural size on the right.
                int height = SeasonsActivity.dpToPx(38, activity);
                ViewGroup.MarginLayoutParams lp = new ItemLayoutParams(-1, height);
                lp.bottomMargin = SeasonsActivity.dpToPx(4, activity);
                root.setLayoutParams(lp);
                int ph = SeasonsActivity.dpToPx(20, activity);
                root.setPadding(ph, 0, ph, 0);
                root.setFocusable(true);
                root.setFocusableInTouchMode(true);
                root.setGravity(Gravity.CENTER_VERTICAL);
                root.setBackgroundColor(Color.TRANSPARENT);

                Context context2 = viewGroup.getContext();
                TextView txt = new TextView(context2);
                // These tags are set on the season row views, but the season bind path writes
                // through the holder's fields rather than looking views up.
                txt.setTag("txtSeason");
                LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                txt.setLayoutParams(txtLp);
                txt.setTextColor(Color.WHITE);
                txt.setTextSize(2, 15.0f);

                Context context3 = viewGroup.getContext();
                TextView txtNb = new TextView(context3);
                txtNb.setTag("txtCount");
                LinearLayout.LayoutParams nbLp = new LinearLayout.LayoutParams(-2, -2);
                txtNb.setLayoutParams(nbLp);
                txtNb.setTextColor(Color.WHITE);
                txtNb.setTextSize(2, 15.0f);

                root.addView(txt);
                root.addView(txtNb);

                return new SeasonViewHolder(root);
            }
            default: {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                // Passing the parent while not attaching lets the inflated view get layout params
                // for the list, which the EPG bind path then edits to set the width.
                View view = inflater.inflate(R.layout.item_epg_program, viewGroup, false);
                return new EpgViewHolder(view);
            }
        }
    }
}
