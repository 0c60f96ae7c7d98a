package app.tv

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/** media3's DefaultTrackSelector.Parameters under the app's local name. */
typealias SelectionParameters = DefaultTrackSelector.Parameters

/** A DefaultTrackSelector.Parameters.Builder started from existing parameters (media3's buildUpon). */
class SelectionParametersBuilder(parameters: SelectionParameters) {
    private val builder: DefaultTrackSelector.Parameters.Builder = parameters.buildUpon()

    fun setTrackTypeDisabled(trackType: Int, disabled: Boolean): SelectionParametersBuilder {
        builder.setTrackTypeDisabled(trackType, disabled)
        return this
    }

    fun build(): SelectionParameters = builder.build()
}
