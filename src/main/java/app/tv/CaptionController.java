package app.tv;

import android.animation.Animator;
import android.widget.TextView;

/** The caption area under a field: which caption is shown, the running swap animation and the error view. */
public class CaptionController {
    public int displayedCaption;
    public Animator captionAnimator;
    public TextView errorView;
}
