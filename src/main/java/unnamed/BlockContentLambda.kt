/*
 * Wraps an Icon call as a two-argument composable lambda that holds its arguments so it can run
 * again with a new Composer.
 */
package unnamed

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class BlockContentLambda(
    private val modifier: IconSpec,
    private val size: Long,
    private val minValue: Float,
    private val maxValue: Float,
    private val changed: Int,
    private val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p1: Int) {
        // Sets bit 0 of the stored flags; the Int argument is ignored.
        val changedFlags = ComposeUtils.updateChangedFlags(changed or 1)
        Icon(modifier, size, minValue, maxValue, composer, changedFlags, flags)
    }
}
