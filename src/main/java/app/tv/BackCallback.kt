package app.tv

import androidx.activity.OnBackPressedCallback

/** BackPressDispatcher's base: an androidx OnBackPressedCallback whose back press runs handleBack(). */
abstract class BackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    abstract fun handleBack()

    override fun handleOnBackPressed() = handleBack()
}
