package unnamed

import android.util.SizeF

// The values DiModuleLambda's small mappers and predicates take.

class Heading(val text: String)

class ItemWrapper(val content: () -> Any?)

/** A trading signal indicator, compared by its id. */
data class Indicator(val id: String)

/** The drawing layer a layout moves: its size and horizontal shift, in pixels. */
interface GraphicsLayerScope {
    val size: SizeF
    var translationX: Float
}
