package app.tv;

import android.view.View;

import com.Baydeck.Baytv.R;

import kotlin.jvm.functions.Function0;

/**
 * Work posted to a view so that it runs after layout, picked by kind: 0 translates the screen's
 * texts to French, 1 focuses the first key of the security PIN pad, 3 focuses the view itself, 8 and
 * 9 run a poster load once the cell has its size.
 */
public final class ViewFocusTask implements Runnable {
    public final int kind;
    public final View view;
    public final Object position;
    public final Object owner;
    public final Object work;

    public ViewFocusTask(View view, int kind) {
        this(view, kind, null, null);
    }

    public ViewFocusTask(Object position, int kind, Object owner, Object work) {
        this.kind = kind;
        this.view = position instanceof View ? (View) position : null;
        this.position = position;
        this.owner = owner;
        this.work = work;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (view != null) {
                    Translator.translateView(view);
                }
                return;
            case 1: {
                View key = view != null ? view.findViewById(R.id.btn_security_1) : null;
                if (key != null) {
                    key.requestFocus();
                }
                return;
            }
            case 3:
                if (view != null) {
                    view.requestFocus();
                }
                return;
            case 8:
            case 9:
                if (work instanceof Function0) {
                    ((Function0) work).invoke();
                } else if (work instanceof Runnable) {
                    ((Runnable) work).run();
                }
                return;
            default:
                return;
        }
    }
}
