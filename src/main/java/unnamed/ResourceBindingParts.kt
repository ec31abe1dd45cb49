package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View

// What ResourceBinding's kinds hold: header parameters, operations and their signals, receivers
// and menu items.

data class Parameter(val name: String, val value: String)

object ParameterQuoting {
    /** Characters that make a parameter value need quotes (RFC 7230 separators and whitespace). */
    val specialChars: Set<Char> = "()<>@,;:\\\"/[]?={} \t\n\r".toSet()
}

enum class State { REMOVED, VISIBLE, GONE, INVISIBLE }

object FragmentStates {
    /** A view's state; a visible view with alpha 0 counts as invisible. */
    fun stateOf(view: View?): State = when {
        view == null -> State.REMOVED
        view.alpha == 0f && view.visibility == View.VISIBLE -> State.INVISIBLE
        view.visibility == View.VISIBLE -> State.VISIBLE
        view.visibility == View.INVISIBLE -> State.INVISIBLE
        else -> State.GONE
    }
}

/** Marks one pending piece of an [Operation]. */
class Signal

/** A change to [fragment]'s view towards [finalState]; done once all its [signals] are released. */
class Operation(val fragment: Fragment, val finalState: State, private val onComplete: () -> Unit) {
    class Fragment(val view: View?)

    val signals: MutableSet<Signal> = mutableSetOf()

    fun complete() = onComplete()
}

class ReceiverHost(val context: Context)

/** Kind 0: tells its binding to update when one of the filter's broadcasts comes. */
class ActionReceiver(private val binding: ResourceBinding, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (kind == 0) binding.update()
    }
}

interface SupportMenuItem : MenuItem

/** [item] as a plain MenuItem, for [context]. */
class MenuItemWrapper(val context: Context, item: SupportMenuItem) : MenuItem by item

/** Wraps the render source of the default kind. */
class RenderWrapper(val source: Any?)
