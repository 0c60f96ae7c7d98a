package app.tv;

/**
 * Reports the success or failure of a LoadRequest handled by a Fetcher.
 */
public interface TaskCallback {
    void onFailure(LoadRequest dataSpec, Exception exception, Fetcher dataSink, int i);

    void onSuccess(LoadRequest dataSpec, Object result, Fetcher dataSink, int i, LoadRequest dataSpec2);
}
