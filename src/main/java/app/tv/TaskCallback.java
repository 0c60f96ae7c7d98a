package app.tv;

import com.bumptech.glide.load.Key;

/**
 * Reports the success or failure of a Key handled by a Fetcher.
 */
public interface TaskCallback {
    void onFailure(Key dataSpec, Exception exception, Fetcher dataSink, int i);

    void onSuccess(Key dataSpec, Object result, Fetcher dataSink, int i, Key dataSpec2);
}
