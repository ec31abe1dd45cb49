/*
 * Holds the arguments of one ContentRenderer.render call so the composable can be run again with
 * the same values; invoke passes them on together with the composer it is given.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ContentRenderLambda(
    val state: DialogState,
    val title: String,
    val icon: IconSpec?,
    val colors: DialogColors,
    val shape: DialogButtonsShapes,
    val elevation: Float,
    val interactionSource: InteractionState,
    val changed: Int,
    val default: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        it: Int
    ) {
        // Flags come from the stored changed value with its lowest bit set, not from the Int
        // argument.
        val flags = ComposeUtils.updateChangedFlags(this.changed or 1)
        ContentRenderer.render(
            this.state,
            this.title,
            this.icon,
            this.colors,
            this.shape,
            this.elevation,
            this.interactionSource,
            composer,
            flags,
            this.default
        )
    }
}
