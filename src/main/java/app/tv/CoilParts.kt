package app.tv

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import coil.EventListener
import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.DecodeUtils
import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.Options
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.target.ViewTarget
import coil.transform.Transformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.WeakHashMap
import kotlin.math.roundToInt

/** Coil's public classes under the app's local names. */
typealias RequestParams = ImageLoader
typealias ImageFetcher = ImageRequest
typealias ImageTarget2 = ViewTarget<*>
typealias BasePlayer = Lifecycle
typealias ImageEngine = Interceptor
typealias DecodeOptions = Options
typealias BitmapTransform = Transformation
typealias LoadListener = EventListener
typealias LoadRequest = ImageRequest
typealias Entry2 = EventListener
typealias ImageConfig = Size
typealias RequestOptions = Options
typealias PerformanceMode = coil.decode.ExifOrientationPolicy

/** The image loader's interceptors (Coil's components). */
val ImageLoader.handlers: List<Interceptor> get() = components.interceptors

/** The result of a decode: the drawable and where it came from. */
class DecodedImage(
    @JvmField val drawable: Drawable,
    @JvmField val isSampled: Boolean,
    @JvmField val dataSource: DataSource,
    @JvmField val cacheKey: String?
)

/** Bitmap configs transformations accept as they are. */
object BitmapConfigs {
    @JvmField val SUPPORTED: Set<Bitmap.Config> = setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
}

/** Draws a drawable into a bitmap of the requested size and config. */
object BitmapConverter {
    @JvmStatic
    fun convert(drawable: Drawable, config: Bitmap.Config, size: Size, scale: Scale, allowInexactSize: Boolean): Bitmap {
        val srcWidth = drawable.intrinsicWidth.takeIf { it > 0 } ?: 512
        val srcHeight = drawable.intrinsicHeight.takeIf { it > 0 } ?: 512
        val dstWidth = (size.width as? Dimension.Pixels)?.px ?: srcWidth
        val dstHeight = (size.height as? Dimension.Pixels)?.px ?: srcHeight
        var multiplier = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
        if (allowInexactSize) multiplier = multiplier.coerceAtMost(1.0)
        val safeConfig = if (config in BitmapConfigs.SUPPORTED) config else Bitmap.Config.ARGB_8888
        return drawable.toBitmap(
            (multiplier * srcWidth).roundToInt().coerceAtLeast(1),
            (multiplier * srcHeight).roundToInt().coerceAtLeast(1),
            safeConfig
        )
    }
}

/** A chain over Coil's interceptors: [load] runs the interceptor at [index] with the rest behind it. */
class BitmapLoader(
    private val initialRequest: ImageRequest,
    private val interceptors: List<Interceptor>,
    private val index: Int,
    override val request: ImageRequest,
    private val eventListener: EventListener,
    override val size: Size,
    private val isPlaceholderCached: Boolean
) : Interceptor.Chain {
    override fun withRequest(request: ImageRequest): Interceptor.Chain =
        BitmapLoader(initialRequest, interceptors, index, request, eventListener, size, isPlaceholderCached)

    override fun withSize(size: Size): Interceptor.Chain =
        BitmapLoader(initialRequest, interceptors, index, request, eventListener, size, isPlaceholderCached)

    override suspend fun proceed(request: ImageRequest): ImageResult {
        check(index < interceptors.size) { "No interceptor left to handle the request." }
        val next = BitmapLoader(initialRequest, interceptors, index + 1, request, eventListener, size, isPlaceholderCached)
        return interceptors[index].intercept(next)
    }

    suspend fun load(request: ImageRequest): ImageResult = proceed(request)
}

/** One view's request slot: the registered [request], the pending [job] and the [current] result. */
class ViewRequestManager {
    @JvmField var request: ViewTargetRequest2? = null
    @JvmField var job: Job? = null
    @JvmField var current: Any? = null
}

/** Finds or makes the [ViewRequestManager] of a view. */
object RequestManagers {
    private val managers = WeakHashMap<View, ViewRequestManager>()

    @JvmStatic
    fun getRequestManager(view: View): ViewRequestManager =
        synchronized(managers) { managers.getOrPut(view) { ViewRequestManager() } }
}

/** A launched block on a [ViewRequestManager]; kind 4 disposes the view's request. */
class LaunchBlock(private val manager: ViewRequestManager, private val value: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            4 -> {
                manager.job = null
                manager.request = null
            }
            else -> manager.current = value
        }
    }
}

/** What a source gave under a permit: its body. */
class TaskResult(@JvmField val body: Any?)

/** Work run interruptibly under a [PermitRunner]'s permit; kind 0 reads the runner's source. */
class PermitTask(private val kind: Int, private val owner: Any) : () -> Any? {
    override fun invoke(): Any? {
        val source = (owner as PermitRunner).scope
        return TaskResult(source.body())
    }
}
