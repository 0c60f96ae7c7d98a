package app.tv

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

class ViewTraversalTask(@JvmField val view: View) {
    // Yields the view itself, then the views below it when it is a group.
    suspend fun SequenceScope<View>.traverse() {
        // The view comes before its descendants. A view that is not a group yields only itself.
        yield(view)
        if (view is ViewGroup) {
            yieldAll((view as ViewGroup).descendants)
        }
    }
}
