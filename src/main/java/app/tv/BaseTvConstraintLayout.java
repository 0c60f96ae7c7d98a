/*
 * Abstract ConstraintLayout base for player views implementing PlayerView2; subclasses pass
 * context and XML attributes straight through, and DEFAULT_FLAG is zero.
 */
package app.tv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseTvConstraintLayout extends ConstraintLayout implements PlayerView2 {
    public static final int DEFAULT_FLAG;

    protected BaseTvConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
