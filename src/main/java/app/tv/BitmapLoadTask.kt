/*
 * Wraps one suspending image load: run builds a BitmapLoader from the fetcher, request handlers,
 * callback and config, and flags whether a bitmap was supplied.
 */
package app.tv

import android.graphics.Bitmap

class BitmapLoadTask(
    private val source: ImageFetcher,
    private val holder: RequestParams,
    private val callback: Entry2,
    private val config: ImageConfig,
    private val bitmap: Bitmap?
) {
    suspend fun run(): Any? {
        return BitmapLoader(
            source,
            holder.handlers,
            0,
            source,
            callback,
            config,
            bitmap != null
        ).load(source)
    }
}
