package app.tv

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment base of the menu's movie and series screens; one class with MenuFragment (the base Home and
 * MenuActivity use), so a BaseFragment is a MenuFragment. Subclasses build their view in
 * onCreateView(inflater, container) and bind it in onViewCreated(view).
 */
abstract class BaseFragment : MenuFragment() {
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    open fun onViewCreated(view: View) {}

    final override fun u(inflater: LayoutInflater, group: ViewGroup?): View = onCreateView(inflater, group)

    final override fun C(view: View) = onViewCreated(view)

    /** The hosting activity when it is one of the app's activities, else null. */
    fun getHostActivity(): BaseActivity? = activity as? BaseActivity

    /** The hosting activity; throws when the fragment is not attached to a BaseActivity. */
    fun requireHostActivity(): BaseActivity = requireActivity() as BaseActivity

    /** The fragment's context, or null when detached. */
    fun getHostContext(): Context? = context

    /** Starts an activity from this fragment. */
    fun launchIntent(intent: Intent) = startActivity(intent)
}
