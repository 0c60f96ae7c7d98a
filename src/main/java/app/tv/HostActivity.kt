package app.tv

import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity

/** The app's activity base: AppCompatActivity plus short names for its back-press dispatcher. */
open class HostActivity : AppCompatActivity() {

    /** The dispatcher that callbacks are added to with addCallback(owner, callback). */
    fun getBackDispatcher(): OnBackPressedDispatcher = onBackPressedDispatcher

    /** Same dispatcher as getBackDispatcher(), under the name the Kotlin screens use. */
    fun backHandler(): OnBackPressedDispatcher = onBackPressedDispatcher
}
