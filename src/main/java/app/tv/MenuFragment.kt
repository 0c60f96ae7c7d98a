package app.tv

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * The menu screens' Fragment base (Home, MovieFragment, SeriesFragment). Subclasses override u (onCreateView), C (onViewCreated),
 * v (onDestroyView) and y (onResume); i() is the context or null, G() the required context and
 * l() the view's lifecycle owner.
 */
abstract class MenuFragment : Fragment() {
    /** Set by subclasses' y() once resumed (the library's "super was called" flag). */
    @JvmField
    var K: Boolean = false

    abstract fun u(inflater: LayoutInflater, group: ViewGroup?): View

    open fun C(view: View) {}

    open fun v() {}

    open fun y() {}

    fun i(): Context? = context

    fun G(): Context = requireContext()

    fun l(): LifecycleOwner = viewLifecycleOwner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        u(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        C(view)
    }

    override fun onDestroyView() {
        v()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        y()
    }
}
