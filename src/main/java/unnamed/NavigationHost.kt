package unnamed

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** Moves the app between its screens. */
interface NavigationHost {
    fun navigate(destination: KClass<*>, args: List<Any?>, target: NavigationTarget)
}

typealias Navigation = NavigationHost

/**
 * The app's screen stack, each screen with its arguments; a target outside the app leaves it as it
 * is. The account sheet opens from the top screen.
 */
class BackStackNavigation : NavigationHost, Navigator, AccountDialogProvider {
    val backStack = MutableStateFlow(emptyList<Pair<KClass<*>, List<Any?>>>())

    override val openFromFlow = backStack.map { it.lastOrNull()?.first }

    override fun navigate(destination: KClass<*>, args: List<Any?>, target: NavigationTarget) {
        if (!target.external) backStack.update { (if (target.replace) it.dropLast(1) else it) + (destination to args) }
    }
}

inline fun <reified T : Any> NavigationHost.navigate(args: List<Any?>, target: NavigationTarget) =
    navigate(T::class, args, target)

/**
 * How a screen is opened: [url] for a web page (null for an app screen), [replace] to take the
 * current screen's place, [external] to leave the app for it.
 */
data class NavigationTarget(val url: String?, val replace: Boolean, val external: Boolean) {
    companion object {
        val Push = NavigationTarget(null, false, false)
    }
}

/** The screen where the user opens a real account. */
object RealAccountDestination
