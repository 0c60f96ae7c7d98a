/*
 * Converts a decoded image's drawable into a bitmap, applies each transform in list order with
 * each output feeding the next, and wraps the final bitmap in a new DecodedImage that keeps the
 * original sampling flag, data source and cache key.
 */
package app.tv

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class BitmapLoadCoroutine(
  private val engine: ImageEngine,
  private val result: DecodedImage,
  private val options: DecodeOptions,
  private val transforms: List<BitmapTransform>,
  private val listener: LoadListener,
  private val request: LoadRequest,
) {

  suspend operator fun invoke(scope: CoroutineScope): DecodedImage {
    val input = result.drawable
    var bitmap = if (input is BitmapDrawable) {
      val source = input.bitmap
      // A bitmap that reports no config is checked as if it were ARGB_8888.
      val config = source.config ?: Bitmap.Config.ARGB_8888
      // Bitmaps in a config that cannot be transformed are redrawn first.
      if (config in BitmapConfigs.SUPPORTED) {
        source
      } else {
        BitmapConverter.convert(input, options.config, options.size, options.scale, options.allowInexactSize)
      }
    } else {
      BitmapConverter.convert(input, options.config, options.size, options.scale, options.allowInexactSize)
    }

    for (transform in transforms) {
      bitmap = transform.transform(bitmap, options.size)
      // Cancellation is checked after each transform, so a cancelled scope stops the chain between
      // steps.
      scope.ensureActive()
    }

    val drawable = BitmapDrawable(request.context.resources, bitmap)
    return DecodedImage(drawable, result.isSampled, result.dataSource, result.cacheKey)
  }
}
