/*
 * One global focus listener that serves one of two targets, chosen by kind. Kind 0 moves a
 * FocusHighlightDecoration: it finds which direct child of the decoration's list now holds focus
 * and then slides, fades in or fades out the highlight. Any other kind watches MenuActivity. When
 * menu focus mode is on and focus leaves the sidebar, it either pulls focus back to a menu item
 * selected moments before or ends menu focus mode.
 */
package app.tv;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.bridatia.tv.myandroidtv.MenuActivity;

public final class FocusChangeHandler3 implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final Object target;

    /**
     * target must be a FocusHighlightDecoration when kind is 0 and a MenuActivity otherwise, or
     * the cast in onGlobalFocusChanged throws.
     */
    public FocusChangeHandler3(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalFocusChangeListener
    public final void onGlobalFocusChanged(View view, View view2) {
        int i = this.kind;
        Object obj = this.target;
        View view3 = null;
        switch (i) {
            case 0:
                FocusHighlightDecoration focusHighlightDecoration = (FocusHighlightDecoration) obj;
                View view4 = focusHighlightDecoration.recyclerView;
                View view5 = view2;
                // Walk up to the direct child of the list
                while (view5 != null && view5.getParent() != view4) {
                    ViewParent parent = view5.getParent();
                    view5 = parent instanceof View ? (View) parent : null;
                }
                // Null means the new focus is outside the list or nothing gained focus, so the
                // highlight forgets its view and fades to 0.
                if (view5 == null) {
                    focusHighlightDecoration.focusedView = null;
                    focusHighlightDecoration.animateTo(0.0f);
                } else {
                    // A nearly invisible highlight, alpha at or below 0.01, or no earlier focused
                    // child means there is nothing to slide from. The highlight then jumps
                    // straight to the new child at progress 1 and fades in. Otherwise it slides
                    // from the old bounds over 140 ms.
                    if (!(focusHighlightDecoration.alpha <= 0.01f) && (view3 = focusHighlightDecoration.focusedView) != null) {
                        // Focus moving within the same child starts no animation, but the list is
                        // still invalidated.
                        if (view5 != view3) {
                            // Snapshot of the current bounds, used as the start point the listener
                            // interpolates from as progress runs from 0 to 1.
                            focusHighlightDecoration.startBounds.set(focusHighlightDecoration.bounds);
                            focusHighlightDecoration.focusedView = view5;
                            focusHighlightDecoration.progress = 0.0f;
                            ValueAnimator valueAnimator = focusHighlightDecoration.pulseAnimator;
                            if (valueAnimator != null) {
                                valueAnimator.cancel();
                            }
                            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                            ofFloat.setDuration(140L);
                            ofFloat.setInterpolator(focusHighlightDecoration.interpolator);
                            ofFloat.addUpdateListener(new ValueUpdateListener(focusHighlightDecoration, 0));
                            ofFloat.start();
                            focusHighlightDecoration.pulseAnimator = ofFloat;
                        }
                    } else {
                        focusHighlightDecoration.focusedView = view5;
                        focusHighlightDecoration.progress = 1.0f;
                        ValueAnimator valueAnimator2 = focusHighlightDecoration.pulseAnimator;
                        if (valueAnimator2 != null) {
                            valueAnimator2.cancel();
                        }
                        focusHighlightDecoration.animateTo(1.0f);
                    }
                    // Redraws the list so the decoration paints with the new state.
                    view4.invalidate();
                }
                return;
            default:
                MenuActivity menuActivity = (MenuActivity) obj;
                // A null newly focused view is ignored in the menu branch.
                if (view2 != null) {
                    if (menuActivity.menuFocusActive) {
                        View view6 = view2;
                        // Check whether the new focus lies inside the sidebar
                        while (view6 != null) {
                            View view7 = menuActivity.sidebarContainer;
                            if (view7 == null) {
                                NullChecks.throwUninitialized("sidebarContainer");
                                throw null;
                            }
                            if (view6 == view7) {
                                break;
                            }
                            ViewParent parent2 = view6.getParent();
                            view6 = parent2 instanceof View ? (View) parent2 : null;
                        }
                        // Focus is still inside the sidebar, so menu focus mode stays as it is.
                        if (view6 != null) {
                            return;
                        }
                        String str = menuActivity.pendingRoute;
                        // Focus that escapes within 800 ms of the last select, while a route is
                        // pending, is pulled back to that route's menu item. For example, 500 ms
                        // after a select it scrolls back, while at 900 ms menu focus mode ends.
                        if (str != null && SystemClock.uptimeMillis() - menuActivity.lastSelectTime < 800) {
                            menuActivity.scrollToMenuItem(0, str);
                            return;
                        }
                        // The pending route is cleared before leaving menu focus mode, so a later
                        // focus change cannot scroll back to it.
                        menuActivity.pendingRoute = null;
                        menuActivity.clearMenuFocus();
                        menuActivity.disableMenuFocus();
                        return;
                    }
                    return;
                }
                int i2 = MenuActivity.START_INDEX;
                return;
        }
    }
}
