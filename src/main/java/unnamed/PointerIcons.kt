package unnamed

import android.content.Context
import android.view.PointerIcon

/** A pointer icon to show over a view. */
interface PointerIconSpec

/** One of the platform's icons, by PointerIcon type. */
data class SystemPointerIcon(val type: Int) : PointerIconSpec

object IconHelper {
    fun defaultPointerIcon(context: Context): PointerIcon = PointerIcon.getSystemIcon(context, PointerIcon.TYPE_DEFAULT)
}
