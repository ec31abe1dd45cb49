/*
 * Sets a view's pointer icon to the system icon for a SystemPointerIcon type, or to a default icon
 * otherwise, including null, assigning it only when it differs.
 */
package unnamed

import android.view.PointerIcon
import android.view.View

object PointerIconUpdater {
    fun updatePointerIcon(view: View, pointerIcon: PointerIconSpec?) {

        val pointerIconCompat = if (pointerIcon is SystemPointerIcon) {
            PointerIcon.getSystemIcon(view.context, pointerIcon.type)
        } else {
            IconHelper.defaultPointerIcon(view.context)
        }

        if (view.pointerIcon != pointerIconCompat) {
            view.pointerIcon = pointerIconCompat
        }
    }
}
