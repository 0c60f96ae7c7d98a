package app.tv;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** An activity result callback under the app's name: onChannelPicked receives it as a ParcelableIntent. */
public interface ResultHandler extends ActivityResultCallback<ActivityResult> {
    void onChannelPicked(Object result);

    @Override
    default void onActivityResult(ActivityResult result) {
        onChannelPicked(new ParcelableIntent(result.getData(), result.getResultCode()));
    }
}
