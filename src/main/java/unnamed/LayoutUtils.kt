package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

/** Whether a coroutine may go on, and a layout's bounds; image's bitmap policies implement it. */
interface LayoutUtils {
    companion object {
        fun isActive(context: CoroutineContext): Boolean = context.isActive

        /** The rectangle at [offset] of the packed [size]. */
        fun rectOf(offset: PointerOffset, size: Long): OffsetRange = RectFactory.fromOffsetAndSize(offset, size)
    }
}
