/*
 * Holds a section row's title TextView and its nested posters RecyclerView, both looked up once by
 * id; each lookup result goes through checkNotNullValue.
 */
package app.tv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Baydeck.Baytv.R;

public final class SectionViewHolder extends ViewHolderBase {
   public final TextView titleView;
   public final RecyclerView postersView;

   public SectionViewHolder(View view) {
      super(view);
      View v = view.findViewById(R.id.txtSectionTitle);
      Checks.checkNotNullValue("findViewById(...)", v);
      this.titleView = (TextView)v;
      v = view.findViewById(R.id.rvPosters);
      Checks.checkNotNullValue("findViewById(...)", v);
      this.postersView = (RecyclerView)v;
   }
}
