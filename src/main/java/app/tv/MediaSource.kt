package app.tv

import androidx.media3.common.C

/** A progressive source's seek state: the seek map its extractor reported (DispatchRunnable 8) and the duration read from it. */
open class MediaSource {
    @JvmField var seekMap: SeekableSource? = null
    @JvmField var duration: Long = C.TIME_UNSET
    @JvmField var seekable = false

    open fun setSource(source: SeekableSource) {
        seekMap = source
        seekable = source.isSeekable
        if (duration == C.TIME_UNSET) duration = source.durationUs
    }
}
