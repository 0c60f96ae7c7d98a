/*
 * Feeds 49 time-ruler cells to a RecyclerView: position 0 is a zero-width spacer and positions 1
 * to 48 are labels for each half hour of a day. Label width comes from the activity's hourWidthDp,
 * so two labels span one hour.
 */
package app.tv;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridatia.tv.myandroidtv.LiveAndEpgActivity;

import java.util.Arrays;
import java.util.Locale;

public final class TimelineAdapter extends AdapterBase {
    public final LiveAndEpgActivity activity;
    public final int labelViewType = 1;

    public TimelineAdapter(LiveAndEpgActivity liveAndEpgActivity) {
        this.activity = liveAndEpgActivity;
    }

    @Override
    public final int getItemCount() {
        return 49;
    }

    @Override
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : this.labelViewType;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        if (viewHolderBase instanceof TextViewHolder) {
            // Position 1 maps to 0 minutes; position 3 gives 60, shown as 01:00, and position 48
            // gives 1410, shown as 23:30. The spacer holder is not a TextViewHolder and is left
            // untouched.
            int i2 = (i - 1) * 30;
            ((TextViewHolder) viewHolderBase).textView.setText(String.format(Locale.getDefault(), "%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i2 / 60), Integer.valueOf(i2 % 60)}, 2)));
        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
        float f = viewGroup.getResources().getDisplayMetrics().density;
        if (i == 0) {
            View view = new View(viewGroup.getContext());
            view.setLayoutParams(new ItemLayoutParams(0, -1));
            return new SpacerHolder(view);
        }
        // Half an hour in pixels: with hourWidthDp 200 and density 1.5, (200 × 1.5) / 2 = 150 px,
        // truncated to int.
        int i2 = (int) ((this.activity.hourWidthDp * f) / 2.0f);
        TextView textView = new TextView(viewGroup.getContext());
        textView.setLayoutParams(new ItemLayoutParams(i2, -1));
        textView.setGravity(8388627);
        textView.setPadding((int) (10 * f), 0, 0, 0);
        textView.setTextSize(12.0f);
        textView.setTextColor(Color.parseColor("#70FFFFFF"));
        // Labels cannot take focus, so focus moves past them.
        textView.setFocusable(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#121624"));
        gradientDrawable.setStroke((int) (1 * f), Color.parseColor("#08090F"));
        gradientDrawable.setCornerRadius(7 * f);
        textView.setBackground(gradientDrawable);
        return new TextViewHolder(textView);
    }
}
