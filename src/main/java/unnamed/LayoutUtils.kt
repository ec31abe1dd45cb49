package unnamed

/** A layout's bounds; image's bitmap policies implement it. */
interface LayoutUtils {
    companion object {
        /** The rectangle at [offset] of the packed [size]. */
        fun rectOf(offset: PointerOffset, size: Long): OffsetRange = RectFactory.fromOffsetAndSize(offset, size)
    }
}
