/*
 * Builds a horizontally scrolling strip of language tabs, adds it to the anchor view's parent
 * LinearLayout, and keeps it hidden until there are at least two languages. setLanguages rebuilds
 * every tab from a list and records the current language. updateTabStyle paints a tab by its focus
 * and selection state. requestSelectedFocus moves focus to the tab whose tag matches the current
 * language. The focus, click and key listeners on each tab are all given this object.
 */
package app.tv;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Baydeck.Baytv.R;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.core.content.res.ResourcesCompat;

public final class LanguageTabs {
    public final View anchor;
    /**
     * Stored for other code to use; no method in this class calls these functions.
     */
    public final Function1 listener;
    public final Function0 focusCallback;
    public final Function0 clickCallback;
    public final Function0 keyCallback;
    public final Context context;
    public final HorizontalScrollView scrollView;
    public final LinearLayout tabRow;
    public List languages;
    /**
     * Empty until setLanguages runs. Tabs are matched to it by tag, and each tag holds that tab's
     * language string.
     */
    public String currentLanguage;
    public final Typeface typeface;

    public LanguageTabs(View view, Function1 listener, Function0 focusCallback, Function0 clickCallback, Function0 keyCallback) {
        super();
        Intrinsics.checkNotNullParameter(view, "list");
        this.anchor = view;
        this.listener = listener;
        this.focusCallback = focusCallback;
        this.clickCallback = clickCallback;
        this.keyCallback = keyCallback;
        Context context2 = view.getContext();
        this.context = context2;
        this.scrollView = new HorizontalScrollView(context2);
        this.tabRow = new LinearLayout(context2);
        this.languages = CollectionsKt.emptyList();
        this.currentLanguage = "";
        this.typeface = ResourcesCompat.getFont(context2, R.font.rubik_semibold);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        // Overscroll mode 2 turns the overscroll effect off, and the scroller itself takes no
        // focus, so focus goes to the tabs inside it.
        this.scrollView.setOverScrollMode(2);
        this.scrollView.setFocusable(false);
        this.scrollView.setHorizontalFadingEdgeEnabled(true);
        // A 28dp fade on each edge, rounded to the nearest pixel: at density 2.0, 28 * 2.0 + 0.5 =
        // 56.5 truncates to 56 px.
        this.scrollView.setFadingEdgeLength((int) (28 * context2.getResources().getDisplayMetrics().density + 0.5f));
        this.tabRow.setOrientation(0);
        this.scrollView.addView(this.tabRow, new ViewGroup.LayoutParams(-2, -2));
        // The tab row is inserted right above the anchor view when its parent is a LinearLayout.
        LinearLayout linearLayout = null;
        Object object = view.getParent();
        if (object instanceof LinearLayout) {
            linearLayout = (LinearLayout) object;
        }
        if (linearLayout != null) {
            object = new LinearLayout.LayoutParams(-1, -2);
            ((ViewGroup.MarginLayoutParams) object).bottomMargin = (int) (8 * context2.getResources().getDisplayMetrics().density + 0.5f);
            // Inserting at the anchor's own index shifts the anchor one slot down. If the parent
            // is not a LinearLayout, the strip is never attached.
            linearLayout.addView(this.scrollView, linearLayout.indexOfChild(view), (ViewGroup.LayoutParams) object);
        }
        // Visibility 8 is GONE. Only a setLanguages call with two or more entries makes the strip
        // visible.
        this.scrollView.setVisibility(8);
    }

    /**
     * Scans the row linearly for the tab tagged with currentLanguage. It falls back to the first
     * tab, which is null when the row has no children.
     */
    public final View findSelectedTab() {
        LinearLayout linearLayout = this.tabRow;
        int n = linearLayout.getChildCount();
        int n2 = 0;
        while (n2 < n) {
            if (Intrinsics.areEqual(linearLayout.getChildAt(n2).getTag(), this.currentLanguage)) {
                return linearLayout.getChildAt(n2);
            }
            ++n2;
        }
        View childAt = this.tabRow.getChildAt(0);
        return childAt;
    }


    public final boolean requestSelectedFocus() {
        // Only a VISIBLE (0) strip can take focus. A hidden strip or one without tabs returns
        // false.
        if (this.scrollView.getVisibility() != 0) return false;
        View view = this.findSelectedTab();
        if (view == null) return false;
        return view.requestFocus();
    }


    /**
     * The current language comes first, then the list. The row is cleared on every call, so old
     * tabs are dropped even when the new list is too short to show.
     */
    public final void setLanguages(String string , List list ) {
        Intrinsics.checkNotNullParameter(list , "newLangs");
        Intrinsics.checkNotNullParameter(string, "cur");
        this.languages = list ;
        this.currentLanguage = string;
        LinearLayout linearLayout = this.tabRow;
        linearLayout.removeAllViews();
        // With zero or one language there is nothing to choose between, so the strip is hidden.
        boolean bl = this.languages.size() < 2;
        if (bl) {
            this.scrollView.setVisibility(8);
            return;
        }
        this.scrollView.setVisibility(0);
        Iterator iterator = this.languages.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int n2 = n + 1;
            // Guards the int index as an indexed Kotlin loop does; n only goes negative after
            // wrapping past Integer.MAX_VALUE.
            if (n < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String languagetab1 = (String) next;
            LanguageTabs objectLanguageTabs = this;
            Context useContext = this.context;
            TextView languageButton = new TextView(useContext);
            languageButton.setText(languagetab1);
            languageButton.setTag(languagetab1);
            languageButton.setTypeface(objectLanguageTabs.typeface);
            languageButton.setTextSize(2, 12.5f);
            languageButton.setLetterSpacing(0.04f);
            languageButton.setGravity(17);
            languageButton.setFocusable(true);
            languageButton.setFocusableInTouchMode(true);
            Intrinsics.checkNotNullExpressionValue(useContext, "ctx");
            // Each tab is at least 42dp wide, with 9dp horizontal padding and a fixed 26dp height.
            // Every tab but the first gets a 5dp left gap.
            languageButton.setMinWidth(UiUtils.dpToPx(useContext, 42));
            int vh = UiUtils.dpToPx(useContext, 9);
            languageButton.setPadding(vh, 0, vh, 0);
            LinearLayout.LayoutParams languagetablp = new LinearLayout.LayoutParams(-2, UiUtils.dpToPx(useContext, 26));
            if (n > 0) {
                ((ViewGroup.MarginLayoutParams)languagetablp).leftMargin = UiUtils.dpToPx(useContext, 5);
            }
            linearLayout.addView((View)languageButton, (ViewGroup.LayoutParams)languagetablp);
            // Styled right after it is added. A new tab has no focus yet, so it gets either the
            // selected look or the idle look.
            this.updateTabStyle(languageButton);
            languageButton.setOnFocusChangeListener(new FocusChangeHandler4(this, languagetab1, languageButton, 0));
            languageButton.setOnClickListener(new ActionClickListener3(0, this));
            languageButton.setOnKeyListener(new TabKeyListener(this, n));
            n = n2;
        }
        // Posted to the scroll view's queue, so it runs on a later turn of the UI thread rather
        // than during this call.
        this.scrollView.post(new RunnableTask(7,this));
    }


    /**
     * Builds a background with 13dp rounded corners and a fixed fill color. A nonzero n adds a
     * stroke of that color, 1.3dp wide, while 0 means no outline. At density 2.0 the stroke is
     * (int)(2.6 + 0.5) = 3 px.
     */
    public final GradientDrawable createTabBackground(int n) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        Context context2 = this.context;
        Intrinsics.checkNotNullExpressionValue(context2, "ctx");
        int vh = (int)(13 * context2.getResources().getDisplayMetrics().density + 0.5f);
        gradientDrawable.setCornerRadius((float) vh);
        gradientDrawable.setColor(318767103);
        if (n != 0) {
            vh = (int)(1.3f * context2.getResources().getDisplayMetrics().density + 0.5f);
            gradientDrawable.setStroke(vh, n);
        }
        return gradientDrawable;
    }


    public final void updateTabStyle(TextView textView) {
        // Focus wins over selection: a focused tab always gets the gradient and black text, even
        // when it is also the current language. Otherwise the current language is outlined in its
        // own text color, and every other tab has no outline and a different text color.
        boolean selected = Intrinsics.areEqual(textView.getTag(), this.currentLanguage);
        if (textView.hasFocus()) {
            int i = -30208;
            // The gradient runs left to right between two fixed colors, with the same 13dp corners
            // as createTabBackground.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-19456, i});
            Context context2 = this.context;
            Intrinsics.checkNotNullExpressionValue(context2, "ctx");
            int vh = (int)(13 * context2.getResources().getDisplayMetrics().density + 0.5f);
            gradientDrawable.setCornerRadius((float)vh);
            textView.setBackground(gradientDrawable);
            textView.setTextColor(-16777216);
        } else if (selected) {
            int i = -70052;
            textView.setBackground(this.createTabBackground(i));
            textView.setTextColor(-70052);
        } else {
            int i = 0;
            textView.setBackground(this.createTabBackground(i));
            textView.setTextColor(-1275068417);
        }
    }
}
