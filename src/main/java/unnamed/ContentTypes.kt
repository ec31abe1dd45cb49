package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout

// The values DispatchLambda's cases wrap, read and configure.

/** An image's content: a bitmap, a model to load, or a dialog's state. */
sealed class ImageContent

class BitmapContent(val bitmap: Bitmap) : ImageContent()

class ModelContent(val model: ImageModel) : ImageContent()

class DialogStateContent(val state: DialogState) : ImageContent()

/** What an image is loaded from (a URL, a resource...). */
data class ImageModel(val data: Any)

/** A preferences key, printed by its name. */
data class PreferenceKey(val name: String)

interface ConfigEntry
interface NodeEntry
interface EventEntry

/** A node that refreshes its target when reads it observed change, while attached. */
open class AttachedNode(val target: Refreshable) {
    var attached = false

    fun isAttached(): Boolean = attached

    fun interface Refreshable {
        fun refresh()
    }
}

/** Whether a scope is still valid for its owner (Compose's OwnerScope.isValidOwnerScope). */
fun interface OwnerScope {
    fun n(): Boolean
}

/** Where a parse failed, with a snippet of the input around it. */
class InputPosition(val index: Int, val snippet: () -> String)

/** A view holder whose [update] block runs on request. */
open class HostView(context: Context, private val updateBlock: (HostView) -> Unit) : FrameLayout(context) {
    fun update() = updateBlock(this)
}

/** What a context without its own handler gets. */
object ContextFallback

/** Keyframes: a value at each time (ms) with the easing used from there on. */
class KeyframeConfig {
    class Keyframe(val value: Float) {
        var easing: Easing = Easings.linear
    }

    var durationMillis = 300
    val keyframes = sortedMapOf<Int, Keyframe>()

    fun at(timeMillis: Int, value: Float): Keyframe = Keyframe(value).also { keyframes[timeMillis] = it }
}

/** A cubic Bézier easing through (0,0), (a,b), (c,d), (1,1). */
data class Easing(val a: Float, val b: Float, val c: Float, val d: Float)

object Easings {
    val linear = Easing(0f, 0f, 1f, 1f)
    val defaultEasing = Easing(0.4f, 0f, 0.2f, 1f)
}
