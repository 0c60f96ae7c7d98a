/*
 * Draws a rounded, horizontally graded highlight behind the focused child of a RecyclerView, as an
 * item decoration that registers itself in the constructor. On each draw, bounds are blended from
 * startBounds toward the focused view's current rectangle by progress, or snapped to it once
 * progress reaches 1. Drawing is skipped when alpha is near zero, and animateTo runs a short
 * animator from the current alpha toward a target. Global focus changes reach FocusChangeHandler3,
 * registered right away if the view is already attached.
 */
package app.tv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;

// be1 is RecyclerView.ItemDecoration.

import com.Baydeck.Baytv.R;

public final class FocusHighlightDecoration extends RecyclerView.ItemDecoration {
    /**
     * Length in milliseconds of the animator started by animateTo.
     */
    private static final long DURATION = 120;
    public final PathInterpolator interpolator = new PathInterpolator(0.2f, 0.8f, 0.2f, 1.0f);
    public View focusedView;
    public final FocusChangeHandler3 focusChangeListener;
    public final float cornerRadiusDp;
    public final int focusColor;
    public final int focusColorEnd;
    /**
     * Flag value 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
     */
    public final Paint paint = new Paint(1);
    public ValueAnimator moveAnimator;
    public float alpha;
    public final RectF bounds = new RectF();
    public final RectF startBounds = new RectF();
    public final RectF targetBounds = new RectF();
    /**
     * At 1, onDraw copies the target rectangle directly and skips interpolation.
     */
    public float progress = 1.0f;
    public final RecyclerView recyclerView;
    public ValueAnimator pulseAnimator;

    public FocusHighlightDecoration(RecyclerView rv, float f) {
        Checks.checkNotNullParameter("rv", rv);
        this.recyclerView = rv;
        this.cornerRadiusDp = f;
        int color = rv.getContext().getColor(R.color.bt_focus);
        this.focusColor = color;
        this.focusColorEnd = rv.getContext().getColor(R.color.bt_focus2);
        this.focusChangeListener = new FocusChangeHandler3(0, this);
        rv.addItemDecoration(this);
        rv.addOnAttachStateChangeListener(new AttachListener(1, this));
        // If the RecyclerView is already attached, the focus listener is registered now instead of
        // waiting for an attach event.
        if (rv.isAttachedToWindow()) {
            rv.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        Checks.checkNotNullParameter("c", canvas);
        Checks.checkNotNullParameter("state", recyclerState);
        View view = this.focusedView;
        RectF rectF = this.bounds;
        RecyclerView recyclerView2 = this.recyclerView;
        // Bounds are recomputed only while the focused view is still a direct child of this
        // RecyclerView; otherwise the last bounds are reused.
        if (view != null && view.getParent() == recyclerView2) {
            float translationX = (view.getTranslationX() + view.getLeft());
            float translationY = (view.getTranslationY() + view.getTop());
            Context context = recyclerView2.getContext();
            Checks.checkNotNullExpressionValue("getContext(...)", context);
            // Both insets are 0 dp scaled by density and rounded, so the target currently matches
            // the view's translated bounds.
            float f = 0.0f * context.getResources().getDisplayMetrics().density;
            int i2 = (int) (f + 0.5f);
            Context context2 = recyclerView2.getContext();
            Checks.checkNotNullExpressionValue("getContext(...)", context2);
            float f2 = 0.0f * context2.getResources().getDisplayMetrics().density;
            float f3 = (int) (f2 + 0.5f);
            float width = (translationX + view.getWidth()) - i2;
            float height = (translationY + view.getHeight()) - f3;
            RectF rectF2 = this.targetBounds;
            rectF2.set(translationX + i2, translationY + f3, width, height);
            if (this.progress >= 1.0f) {
                rectF.set(rectF2);
            } else {
                // Linear blend per edge, for example start left 0, target left 100 and progress
                // 0.25 give 0 + 100 × 0.25 = 25.
                float f4 = this.startBounds.left;
                rectF.left = ((rectF2.left - f4) * this.progress) + f4;
                float f5 = this.startBounds.top;
                rectF.top = ((rectF2.top - f5) * this.progress) + f5;
                float f6 = this.startBounds.right;
                rectF.right = ((rectF2.right - f6) * this.progress) + f6;
                float f7 = this.startBounds.bottom;
                rectF.bottom = ((rectF2.bottom - f7) * this.progress) + f7;
            }
        }
        // Values at or below 0.01 count as invisible, and an empty rectangle has nothing to draw.
        if (this.alpha <= 0.01f || rectF.isEmpty()) {
            return;
        }
        // The gradient runs from the left edge to the right edge of the current bounds, so it is
        // rebuilt on every draw to follow movement.
        paint.setShader(new LinearGradient(rectF.left, 0.0f, rectF.right, 0.0f, this.focusColor, this.focusColorEnd, Shader.TileMode.CLAMP));
        // alpha runs 0..1 and is scaled to the paint's 0..255 range.
        paint.setAlpha((int) (this.alpha * 255));
        Context context3 = recyclerView2.getContext();
        Checks.checkNotNullExpressionValue("getContext(...)", context3);
        float f8 = context3.getResources().getDisplayMetrics().density;
        // The radius is converted from dp to whole pixels, then capped at half the height: 12 dp
        // at density 2 gives 24 px, trimmed to 20 for a 40 px tall rectangle.
        float f9 = (int) ((this.cornerRadiusDp * f8) + 0.5f);
        float height2 = rectF.height() / 2.0f;
        if (f9 > height2) {
            f9 = height2;
        }
        canvas.drawRoundRect(rectF, f9, f9, paint);
    }

    /**
     * Cancels any animator still stored in moveAnimator so two never run together, then animates
     * from the current alpha to f.
     */
    public final void animateTo(float f) {
        ValueAnimator valueAnimator = this.moveAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator ofFloat = ValueAnimator.ofFloat(this.alpha, f);
        ofFloat.setDuration(DURATION);
        ofFloat.addUpdateListener(new ValueUpdateListener(this, 1));
        ofFloat.start();
        this.moveAnimator = ofFloat;
    }
}
